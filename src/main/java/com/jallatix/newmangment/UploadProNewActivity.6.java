package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BusinessActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.newmangment.bean.ProductDetailEditBean;
import com.jallatix.newmangment.bean.ShopLicenseBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布商品和编辑商品和草稿箱
 *
 */
public class UploadProNewActivity extends AliUploadVideoBaseActivity {

    private String pId;

    private String draftId = "";

    private List<String> ImgList = new ArrayList<String>();
    private List<String> ImgUploadList = new ArrayList<String>();
    /**
     * 当前店铺是否有营业执照
     */
    private boolean isShopHaveLicense = true;

    private LinearLayout loadView;


    /***
     * 检查当前店铺是否有营业执照
     */
    private void checkShopLicense() {
        Map checkShopLicenseParam = new HashMap<>();
        checkShopLicenseParam.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/product/checkShopLicense.htm", checkShopLicenseParam, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShopLicenseBean shopLicenseBean;
                try {
                    shopLicenseBean = com.alibaba.fastjson.JSON.parseObject(result, ShopLicenseBean.class);
                    // The flag is written only when the check passes. On any other reply it keeps
                    // its initial true while the dialog is shown instead.
                    if (shopLicenseBean.getCode() == 0 && shopLicenseBean.getData().isCheckShopLicense()) {
                        isShopHaveLicense = shopLicenseBean.getData().isCheckShopLicense();
                    } else {
                        final Dialog dongdong = new Dialog(UploadProNewActivity.this, R.style.dialog);
                        LayoutInflater inflaterDl = LayoutInflater.from(UploadProNewActivity.this);
                        View layout = inflaterDl.inflate(R.layout.alterdialog_renzheng, null);
                        dongdong.setContentView(layout);
                        // With outside touches disabled, only the button or the back key can close
                        // the dialog.
                        dongdong.setCanceledOnTouchOutside(false);
                        Button button = (Button) layout
                                .findViewById(R.id.alterDialog_sureButton);
                        TextView title = (TextView) layout.findViewById(R.id.alter_dialog_title);
                        TextView content = (TextView) layout.findViewById(R.id.alter_dialog_content);
                        title.setText("提示");
                        content.setText(shopLicenseBean.getMessage());
                        button.setText("立即认证营业执照");
                        button.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dongdong.dismiss();
                                Intent intent = new Intent(UploadProNewActivity.this,
                                        BusinessActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                            }
                        });
                        dongdong.show();
                        // Registered after show(), but it still fires on every later dismissal.
                        // That includes the button's own dismiss() and the back key, so any way
                        // out of this dialog closes the screen.
                        dongdong.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Rebuilds the upload list from ImgList, dropping the "add" placeholder and empty paths. For
     * example, ["a.jpg","add",""] becomes ["a.jpg"]. Entries must be non-null, since equals is
     * called on each.
     */
    private void setSmallpic() {
        ImgUploadList.clear();
        for (String pathTemp : ImgList) {
            if (!pathTemp.equals("add") && pathTemp.length() > 0) {
                ImgUploadList.add(pathTemp);
            }
        }
    }


    /***
     * 获取商品编辑数据
     */
    private void getProData() {
        Map<String, Object> postparam = new HashMap<>();
        postparam.put("productId", pId);
        // Sent only for a draft; with the initial empty draftId a plain product edit omits it.
        if (!TextUtils.isEmpty(draftId)) {
            postparam.put("draftId", draftId);
        }
        postparam.put("appVersion", "9");
        postparam.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/product_edit.htm";
        // Every callback path below hides this again, including the ones that finish the screen.
        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, postparam, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                ProductDetailEditBean pmodel = JSON.parseObject(result,
                        ProductDetailEditBean.class);
                if (pmodel.getCode() == 0) {
                    // A zero code is not enough; the raw body must also contain the text "product"
                    // before the form is filled.
                    if (result != null && result.contains("product")) {
                        updateUploadData(pmodel);
                    } else {
                        DefaultToast.shortToast(UploadProNewActivity.this, "获取商品编辑信息失败,请稍后重试!");
                        UploadProNewActivity.this.finish();
                    }
                } else {
                    DefaultToast.shortToast(UploadProNewActivity.this, pmodel.getMessage());
                    UploadProNewActivity.this.finish();
                }
                loadView.setVisibility(View.GONE);
            }

            // Without edit data the screen cannot be used, so a network error closes it.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToast(UploadProNewActivity.this, "获取商品编辑信息失败,请稍后重试!");
                UploadProNewActivity.this.finish();
            }
        });
    }


}
