package com.jallatix.newmangment;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.NewProductBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.newmangment.bean.ShopAboutMedicalBean;
import com.jallatix.newmangment.bean.UploadResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Product upload screen. mProcessingDialog, setChannel, setName and setDesc come from
 * AliUploadVideoBaseActivity.
 */
public class UploadProNewActivity extends AliUploadVideoBaseActivity {
    private String pId;
    private PriceBean priceBean = new PriceBean();
    private String draftId = "";
    private List<String> ImgList = new ArrayList<>();//图片路劲
    /**
     * Set to "0", "2" or "4" by getShopAboutMedical.
     */
    private String productLabel = "0";//商品标签
    private boolean ischeck = false;       // 商品标签勾选状态
    /**
     * Stays "-1" until a permissions reply in non-category mode supplies a value.
     */
    private String isAudit = "-1";            // 审核开关，默认获取不到
    private String isSecretGoodsShop = "0";  // 是否保密货店铺 0不是，1是
    private String newProductId = "";

    //尺寸

    private String length = "";
    private String width = "";
    private String height = "";

    private LinearLayout ll_upgrade;//支持升级
    private LinearLayout ll_goodsflag_goods_layout, ll_good_type_layout;
    private NestedScrollView scroll_page;
    private LinearLayout loadView;
    private LinearLayout llSelectCategoryType;
    private LinearLayout llSelectGoodType;
    private TextView tv_check_select_type;


    private CheckBox check_select_type;
    private List<ShopAboutMedicalBean.MainSpecialCategoryDataList> mainSpecialCategoryDataLists;

    private LinearLayout uploadSpecInfoLayout;//商品规格信息
    private EditText editUploadSprcFirstNum, editUploadSprcFirstDiscount;
    private LinearLayout llSpecDiscountPriceLayout;
    private TextView tvSpecDiscountPrice;
    private boolean isCategory;//是否类目

    /**
     * Bottom sheet offering local video, gallery or cancel. Each choice dismisses the dialog.
     */
    private void toSelectPhoto() {

        View view = View.inflate(this, R.layout.dialog_select_video_style, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        TextView file = (TextView) view.findViewById(R.id.select_file);
        file.setText("本地视频");
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //本地视频
                String[] mPermissions = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofVideo());
                if (!PermissionUtils.checkPermissionsGroup(UploadProNewActivity.this, mPermissions)) {
                    PermissionFragment permissionFragment = new PermissionFragment("义乌购商户版需要申请访问视频权限", "读取视频文件。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问视频权限，将不能正常使用选择视频功能",
                            mPermissions, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            localVideo();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    // The system request and the explanation fragment are shown together. onAccess
                    // opens the picker once access is granted; 2118 is the request code.
                    PermissionUtils.requestPermissions(UploadProNewActivity.this, mPermissions, 2118);
                    permissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    localVideo();
                }
            }
        });
        TextView photo = (TextView) view.findViewById(R.id.select_recorder_wchat);
        photo.setText("图库");
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UploadProNewActivity.this, SelectVideoActivity.class);
                // The chosen video comes back through the activity result under request code
                // 52001.
                startActivityForResult(intent, 52001);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();
            }
        });
        TextView cancel = (TextView) view.findViewById(R.id.select_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void localVideo() {
        new UploadSelectUtils.Builder()
                .openGallery(SelectMimeType.ofVideo())
                .setShowCamera(false)
                .setMaxSize(1)
                .build()
                .setSelectCallBack(this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> list) {
                        DefaultToast.shortToast(UploadProNewActivity.this, "视频上传中...");
                        Logger.getLogger(getClass()).d(Thread.currentThread().getName() + "");
                        // An empty or null selection stops here, before any file checks.
                        if (null == list || list.size() == 0) {
                            DefaultToast.shortToastImage(x.app(), "请选择视频！", 0);
                            return;
                        }

                        //校验文件大小
                        File file = new File(list.get(0));
                        // Channel, name and description are set from the file before the existence
                        // and size checks, so they change even when the file is then rejected.
                        String channel = "1";
                        setChannel(channel);
                        setName(file.getName());
                        setDesc(file.getName());

                        // A path that no longer points to a file asks the user to choose again.
                        if (!file.exists()) {
                            DefaultToast.shortToastImage(x.app(), "请重新选择视频！", 0);
                            return;
                        }
                        // 300M
                        if (file.length() > 314572800L) {
                            DefaultToast.shortToastImage(x.app(), "所选择的视频文件不能超过300M", 0);
                            return;
                        }
                        upLoadVideo(file);
                    }
                });
    }

    /**
     * 商户是否开启商品标签
     */
    private void getShopAboutMedical() {

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("productId", pId);//产品id
        // draftId defaults to "", so it is sent only when editing a draft.
        if (!TextUtils.isEmpty(draftId)) {
            params.put("draftId", draftId);//草稿产生的id
        }
        params.put("appVersion", "9");
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/getProductPermissions.htm";
        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadView.setVisibility(View.GONE);
                ShopAboutMedicalBean medicalBean = JSON.parseObject(result, ShopAboutMedicalBean.class);

                // On a code other than 0, productLabel, isAudit and every visibility stay as they
                // were.
                if (medicalBean.getCode() == 0) {
                    //类目
                    if (medicalBean.getMainSpecialCategoryDataList() != null) {
                        mainSpecialCategoryDataLists.clear();
                        mainSpecialCategoryDataLists.addAll(medicalBean.getMainSpecialCategoryDataList());
                        llSelectCategoryType.setVisibility(View.VISIBLE);
                        llSelectGoodType.setVisibility(View.GONE);
                        isCategory = true;
                        // Label "4" shows the upgrade bar and pushes the scroll area down to 80dp;
                        // other labels use 50dp.
                        if ("4".equals(medicalBean.getIsProductLabel())) {
                            ll_upgrade.setVisibility(View.VISIBLE);//是不是升级商品
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = (int) DensityUtils.dp2px(x.app(), 80);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "4";
                        } else {
                            ll_upgrade.setVisibility(View.GONE);
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = (int) DensityUtils.dp2px(x.app(), 50);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "0";
                        }
                    } else {
                        isCategory = false;
                        llSelectCategoryType.setVisibility(View.GONE);
                        // Only label "2" shows the export checkbox and resets ischeck, but the
                        // checkbox is set from ischeck in every non-category case.
                        if ("2".equals(medicalBean.getIsProductLabel())) {
                            ll_good_type_layout.setVisibility(View.VISIBLE);
                            tv_check_select_type.setText("专供出口");
                            productLabel = "2";
                            ischeck = false;
                        } else if ("4".equals(medicalBean.getIsProductLabel())) {
                            ll_upgrade.setVisibility(View.VISIBLE);//是不是升级商品
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = (int) DensityUtils.dp2px(x.app(), 80);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "4";
                        } else {
                            ll_good_type_layout.setVisibility(View.GONE);
                            ll_upgrade.setVisibility(View.GONE);
                            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) scroll_page.getLayoutParams();
                            params1.topMargin = (int) DensityUtils.dp2px(x.app(), 50);
                            scroll_page.setLayoutParams(params1);
                            productLabel = "0";
                        }
                        check_select_type.setChecked(ischeck);
                        isAudit = medicalBean.getIsAudit();
                        if ("1".equals(medicalBean.getIsProductCategory())) {
                            llSelectGoodType.setVisibility(View.VISIBLE);
                        } else {
                            llSelectGoodType.setVisibility(View.GONE);
                        }
                    }

                    // Taken from the response in both modes; only "1" shows the goods flag layout.
                    isSecretGoodsShop = medicalBean.getIsSecretGoodsShop();
                    if ("1".equals(isSecretGoodsShop)) {
                        ll_goodsflag_goods_layout.setVisibility(View.VISIBLE);
                    } else {
                        ll_goodsflag_goods_layout.setVisibility(View.GONE);
                    }

                }
                // getData runs after any reply, including a code other than 0, so the page loads
                // whatever the permission answer is.
                getData(true, 1);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                // Also reached on a network error, with labels and layouts left in their current
                // state.
                getData(true, 1);
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "add" placeholder is appended at most once, and only while fewer than 10 entries
        // exist, so 9 images plus "add" makes 10. The contains check stops repeated resumes from
        // adding it again.
        if (ImgList.size() < 10 && ImgList.size() >= 0 && !ImgList.contains("add")) {
            ImgList.add("add");
        }
    }

    /**
     * 获取发布商品的数量，和开放的总数量
     */
    private void checkProductnum() {
        String url = MyString.APP_SERVER_PATH + "login/productnum/check.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 0) {
                        int onSaleCount = 0;
                        // Missing counts default to 0, so a reply without maxCount still shows
                        // "n/0". A negative maxCount leaves the text unchanged.
                        if (object.getJSONObject("data").has("onSaleCount")) {
                            onSaleCount = object.getJSONObject("data").getInt("onSaleCount");
                        }
                        int maxCount = 0;
                        if (object.getJSONObject("data").has("maxCount")) {
                            maxCount = object.getJSONObject("data").getInt("maxCount");
                        }
                        if (maxCount >= 0) {
                            String text = String.format("已发布商品数: %s/%s", onSaleCount, maxCount);
                            TextView tv = (TextView) findViewById(R.id.kefashangpinshu_tv);
                            // The count view may be absent from the layout, so it is only written
                            // when found.
                            if (tv != null) {
                                tv.setText(text);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void getNewproductId() {

        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/getNewproductId.htm";
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                NewProductBean resultBean = JSON.parseObject(result, NewProductBean.class);
                if (resultBean.getCode() == 0) {
                    // On failure newProductId keeps its previous value, "" until a request
                    // succeeds.
                    newProductId = resultBean.getNewProductId();
                } else {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void setDiPrice() {

        // The loop reads the sell property list, not the dimension list. That list must hold at
        // least one entry here, or Collections.min throws NoSuchElementException. Each price must
        // parse as a double.
        if (priceBean.getPropertyDimensionBeanList().size() > 0) {
            List<Double> minPriceList = new ArrayList<>();
            for (int x = 0; x < priceBean.getSellPropertyBeanList().size(); x++) {
                minPriceList.add(Double.parseDouble(((SellPropertyBean) priceBean.getSellPropertyBeanList().get(x)).getPrice()));
            }

            double min = Collections.min(minPriceList);

            double max = Collections.max(minPriceList);

            uploadSpecInfoLayout.setVisibility(View.VISIBLE);

            //首件商品信息
            if (!TextUtils.isEmpty(editUploadSprcFirstNum.getText().toString().trim()) && !TextUtils.isEmpty(editUploadSprcFirstDiscount.getText().toString().trim())) {
                llSpecDiscountPriceLayout.setVisibility(View.VISIBLE);
                // 折扣换算为比例，价格换算为分
                Double discount = Double.parseDouble(editUploadSprcFirstDiscount.getText().toString().trim()) / 10.0000;
                // Pattern "0" rounds to a whole fen with no decimals, e.g. 987.6 becomes "988".
                DecimalFormat decimalFormat = new DecimalFormat("0");
                String minDiscountPrice = decimalFormat.format(min * discount * 100);//format 返回的是字符串
                String maxDiscountPrice = decimalFormat.format(max * discount * 100);//format 返回的是字符串
                // A price that rounds to 0 fen is shown as 1 fen, so the discounted price never
                // displays as zero. For example, 0.004 yuan at a discount of 9 gives 0.36 fen,
                // which formats to "0" and becomes "1".
                if (Double.parseDouble(minDiscountPrice) <= 0) minDiscountPrice = "1";
                if (Double.parseDouble(maxDiscountPrice) <= 0) maxDiscountPrice = "1";

                // When the lowest and highest discounted prices round to the same fen string, a
                // single price is shown instead of a "min~max" range.
                if (minDiscountPrice.equals(maxDiscountPrice)) {
                    tvSpecDiscountPrice.setText("折后价格 " + getString(R.string.rmb) + AmountUtils.changeF2Y(minDiscountPrice));
                } else {
                    tvSpecDiscountPrice.setText("折后价格 " + getString(R.string.rmb) + AmountUtils.changeF2Y(minDiscountPrice) + "~" + AmountUtils.changeF2Y(maxDiscountPrice));
                }

            } else {
                llSpecDiscountPriceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 插入草稿箱
     *
     * @param params
     */
    private void insertDraftbox(Map<String, Object> params) {
        String productUpUrl = MyString.APP_SERVER_PATH + "workapi/public/product/insert_draftbox.htm";
        Logger.getLogger(getClass()).d("保存草稿箱=%s", params.toString());
        XUtilsHttp.Post(productUpUrl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("保存草稿箱：%s", result);
                // Only a reply containing "message" is parsed and shown. The loading view is
                // hidden on every success and error.
                if (result != null && result.contains("message")) {
                    UploadResultBean resultBean = JSON.parseObject(result, UploadResultBean.class);
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(UploadProNewActivity.this, "保存失败,请稍后重试!");
                loadView.setVisibility(View.GONE);
            }
        });
    }

    private void upLoadVideo(File file) {
        // The inherited progress dialog is shown and reset to 0 before the upload starts, so a new
        // upload does not begin at the previous percentage.
        mProcessingDialog.setMessage("上传中...");
        mProcessingDialog.show();
        mProcessingDialog.setProgress(0);

        Map<String, Object> params = new HashMap<>();
        params.put("file", file);
        params.put("uuid", User.uuid);
        params.put("type", "shop_set");
        String imgUrl = MyString.getNewUploadUrl() + "upload/product_video";
        XUtilsHttp.UpLoadFile(imgUrl, params, new org.xutils.common.Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }
            @Override
            public void onStarted() {
            }
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
                // current × 100 is computed as a long, so the 300M limit cannot overflow. For
                // example, 50MB of 200MB gives 25.
                int progress = (int) ((current * 100) / total);
                mProcessingDialog.setProgress(progress);
            }
            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // This upload endpoint reports success as code 1, unlike the 0 checked by the
                // other requests here. Empty data counts as a failure.
                if (resultBean.getCode() != 1 || TextUtils.isEmpty(resultBean.getData())) {
                    mProcessingDialog.dismiss();
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    return;
                }
                mProcessingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(resultBean.getData());
                    // optString returns "" for a missing key, so absent fields reach
                    // submitInsertVideo as empty strings.
                    String videoPictureOne = jsonObject.optString("videoPictureOne");
                    String videoUrl = jsonObject.optString("video");
                    // The same video URL fills both the first and third arguments.
                    submitInsertVideo(videoUrl, videoPictureOne, videoUrl, "", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Skips the toast and dialog once the activity is finishing or destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    boolean isConnect = MyIo.isConnect(x.app());
                    if (isConnect) {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查视频是否正常！");
                    } else {
                        DefaultToast.shortToast(x.app(), "上传视频失败，请检查网络连接！");
                    }
                    mProcessingDialog.dismiss();
                }
            }
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

}
