package com.jallatix.newmangment.fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.ImageDetailSpecShow;
import com.jallatix.newmangment.SelectSpecificationDialogAdapter;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.xutils.x;

//   * 添加或者编辑商品时选择商品规格弹框
public class SelectSpecificationDialogFragment extends BaseDialogFragment {

    private ImageButton btnBack;
    private String pId;
    private int pic_sprcinfo_position;
    //是否有价格过滤的类型
    private String priceType;
    private SelectSpecificationDialogAdapter selectSpecificationDialogAdapter;
    private SpecificationsOneAdapter specificationsOneAdapter;
    private TextView submitPriceBtn;
    private TextView tv_price_0_edit_price_tishi;
    private TextView tv_price_1_edit_price_tishi;
    private TextView tv_price_2_edit_price_tishi;
    private List<SellPropertyBean> mSpecDatas;
    private String newProductId;
    private List<String> specInfoPath;
    private int set_position;

    @Override
    protected void setListener() {
        super.setListener();
        btnBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Leaving by the back button skips every price check and never calls setPriceBean.
                closeDialog();
            }
        });
        submitPriceBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {

                // Defaults to true, so price types without a check are saved as they are.
                boolean checkPriceIsOk=true;
                if ("1".equals(priceType)){
                    if (tv_price_0_edit_price_tishi.getVisibility()==
                            View.VISIBLE||tv_price_1_edit_price_tishi.getVisibility()==
                            View.VISIBLE||tv_price_2_edit_price_tishi.getVisibility()==View.VISIBLE){
                        // Any visible tip marks a tiered-price field as invalid, so the tap is
                        // ignored and the dialog stays open without running checkJT or saving.
                        return;
                    }
                    checkPriceIsOk=checkPriceJT();
                }else if ("5".equals(priceType)){
                    //多规格判断
                    //1.是否所有的都有填写
                    //2.规格内容填写,数量单价 是否填写

                    if (TextUtils.isEmpty(pId)){
                        //新建页
                        checkPriceIsOk=checkSpecificationNamesNotEmpty();
                        // For a new product the data check runs only after every specification
                        // name is filled, so an empty name is reported first.
                        if (checkPriceIsOk){
                            checkPriceIsOk=checkSpecificationDataIntegrity();
                        }
                    }else{
                        //编辑页
                        checkPriceIsOk=checkPriceGuiGe();
                    }


                }else if ("0".equals(priceType)){
                    checkPriceIsOk=checkPriceRange();
                }

                // Saving and dismissing happen only after the check for the current price type
                // passes. A price type other than "1", "5" or "0" skips every check and saves
                // straight away.
                if (checkPriceIsOk){
                    setPriceBean();
                    getDialog().dismiss();
                }

            }
        });
        selectSpecificationDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (view.getId()==R.id.tv_spec_setting){
                    if (mSpecDatas.size() > 0) {
                        // A name-one id of -1 on the first entry means no specification value has
                        // been chosen yet. Settings and pictures stay blocked until one is. An
                        // empty list skips this check.
                        if (mSpecDatas.get(0).getSpecificationNameOneId() == -1) {

                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }

                    }
                    // Remembers the row whose settings popup is opened, for use when the popup
                    // applies its choice.
                    set_position=position;
                    setPopuWindowSetting(view);
                }else if (view.getId()==R.id.image_spec_pic){

                    //未启用的规格不能设置图片
                    if (!mSpecDatas.get(position).isStartUse()){

                        return;
                    }

                    if (mSpecDatas.size() > 0) {
                        if (mSpecDatas.get(0).getSpecificationNameOneId() == -1) {

                            DefaultToast.shortToast(getActivity(), "请填写规格值");
                            return;
                        }

                    }

                    String picture = mSpecDatas.get(position).getPicture();

                    if (TextUtils.isEmpty(picture)) {
                        // Remembers which row is waiting for its picture, because the upload
                        // finishes later in a callback.
                        pic_sprcinfo_position=position;
                        //选相册
                        specInfoPath.clear();
                        String[] readPermissionArray=PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        // Without read permission only the request (code 1) is made. The picker
                        // does not open on this tap, so the user has to tap again after granting.
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), readPermissionArray)) {
                            //没有读取图片的权限就先请求
                            PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1);
                        } else {
                            UploadSelectUtils.Builder builder = new UploadSelectUtils.Builder();
                            UploadSelectUtils upLoadUtils = builder.setShowCamera(true).setMaxSize(5).setMultiSelect(false).build();
                           upLoadUtils.setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> pathList) {
                                    if (pathList == null || pathList.size() == 0) {
                                        return;
                                    }
                                    if (pathList != null && pathList.size() > 0) {
                                        specInfoPath.clear();
                                        specInfoPath.addAll(pathList);
                                        // Only the first path is uploaded, since the picker allows
                                        // a single choice. The 3 marks a call from this list,
                                        // while the spec-one list passes 4.
                                        upLoadSprcPic( new File(specInfoPath.get(0)),3);

                                    }
                                }
                            });
                        }

                    }else{
                        // A row that already has a picture opens the viewer instead of the picker.
                        // Delete is enabled there, and request code 101 identifies its result.
                        List<String> urls = new ArrayList<>();
                        urls.add(picture);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        // The cast selects the Serializable overload of putExtra for the list.
                        intent.putExtra("thisPicUrl", (Serializable) urls);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        startActivityForResult(intent, 101);
                        getActivity().
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                    }
                }

            }
        });

        specificationsOneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.tv_spec_one_close){

                    // The row is removed only after the user confirms.
                    delSpecOneDialog("确定删除该规格吗", position);


                }else if (view.getId()==R.id.iv_spec_one_pic){

                    String picture = mSpecDatas.get(position).getPicture();

                    if (TextUtils.isEmpty(picture)) {
                        pic_sprcinfo_position=position;
                        //选相册
                        specInfoPath.clear();
                        String[] readPermissionArray=PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), readPermissionArray)) {
                            //没有读取图片的权限就先请求
                            PermissionUtils.requestPermissions(getActivity(), readPermissionArray, 1);
                        } else {
                            UploadSelectUtils.Builder builder = new UploadSelectUtils.Builder();
                            UploadSelectUtils upLoadUtils = builder.setShowCamera(true).setMaxSize(5).setMultiSelect(false).build();
                            upLoadUtils.setSelectCallBack(SelectSpecificationDialogFragment.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> pathList) {
                                    if (pathList == null || pathList.size() == 0) {
                                        return;
                                    }
                                    if (pathList != null && pathList.size() > 0) {
                                        specInfoPath.clear();
                                        specInfoPath.addAll(pathList);
                                        // Same flow as the main list, but tagged 4 so the upload
                                        // is told it came from the spec-one list.
                                        upLoadSprcPic( new File(specInfoPath.get(0)),4);

                                    }
                                }
                            });
                        }

                    }else{
                        List<String> urls = new ArrayList<>();
                        urls.add(picture);
                        Intent intent = new Intent(getActivity(), ImageDetailSpecShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) urls);
                        intent.putExtra("isSDCard", false);
                        intent.putExtra("showDelete", true);
                        intent.putExtra("newProductId", newProductId);
                        intent.putExtra("picPosition", position);
                        startActivityForResult(intent, 101);
                        getActivity().
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                    }

                }else if (view.getId()==R.id.iv_spec_one_pic_delete){

                    // Deleting only clears the picture locally and refreshes that single row.
                    mSpecDatas.get(position).setPicture("");
                    specificationsOneAdapter.notifyItemChanged(position);
                }
            }
        });

    }

}
