package com.jallatix.newmangment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.common.Callback;
import org.xutils.x;

public class UploadProNewActivity extends AliUploadVideoBaseActivity {

    private boolean accessSwitchStatus = true; //默认可以点击发布



    private String newProductId = "";

    private PriceBean priceBean = new PriceBean();




    private String proDetail;                //商品详情
    private String freight = "";//运费
    private String freightTemplateId = "-1";//运费模版

    private String freightTemplateIdradio = "0";
    private String deliveryPromise = "2";
    private String freedelivery;


    private LinearLayout loadView;
    private ItemDragAdapter itemDragAdapter;
    private int freightType;
    private List<ShopTemplateListBean.Common> expressList;
    private boolean isValid;
    private List<String> ImgList = new ArrayList<>();
    private int ImgListCount = 10;
    private TextView tv_good_pic_count;

    //点击上传按钮
    public void UploadProductBtn(View v, boolean isDrafts) {

        // Saving a draft skips the rules-agreement check; a real publish needs it.
        if (!accessSwitchStatus && !isDrafts) {
            DefaultToast.shortToast(x.app(), "请先同意义乌购商品发布规则！");
            return;
        }
        // Without a shop licence the tap does nothing and shows no message.
        if (isShopHaveLicense)
            submitProData(isDrafts, v);

    }


    private boolean checkNeedPragram() {
        setSmallpic();
        if (ImgUploadList.size() == 0 || ImgUploadList.get(0).length() == 0) {
            picRequestImg.setVisibility(View.VISIBLE);
        } else {
            picRequestImg.setVisibility(View.GONE);
        }

        if (priceBean == null || priceBean.getPrice1() == null) {
            priceRequestImg.setVisibility(View.VISIBLE);
        } else {
            priceRequestImg.setVisibility(View.GONE);
        }


        // Offline pricing (Price1 "0") or no online support makes the delivery promise optional,
        // so its key is dropped from submitmap instead of being sent stale.
        if ("0".equals(priceBean.getPrice1()) || !"支持".equals(selectOnlineTv.getText().toString())) {    //线下定价
            timeRequestImg.setVisibility(View.GONE);
            submitmap.remove("deliveryPromise");
        } else if (TextUtils.isEmpty(deliveryPromise)) {
            if ("支持".equals(selectOnlineTv.getText().toString())) {    //线上定价
                timeRequestImg.setVisibility(View.VISIBLE);
            }
        } else {
            timeRequestImg.setVisibility(View.GONE);
            submitmap.put("deliveryPromise", deliveryPromise);
        }

        if (proDetail == null || proDetail.trim().length() < 1) {
            infoRequestImg.setVisibility(View.VISIBLE);
        } else {
            infoRequestImg.setVisibility(View.GONE);
        }
        // Same offline condition as above: every freight-related key is removed so an earlier
        // online choice does not leak into the request.
        if ("0".equals(priceBean.getPrice1()) || !"支持".equals(selectOnlineTv.getText().toString())) {
            startNumRequestImg.setVisibility(View.GONE);
            feightRequestImg.setVisibility(View.GONE);
            submitmap.remove("freightTemplateIdradio");
            submitmap.remove("freightTemplateIndex");
            submitmap.remove("freightTemplateId");
            submitmap.remove("freight");
            submitmap.remove("freedelivery");
        } else {
            // Radio values "1" and "2" both send no template (-1) and carry only the typed freight
            // value.
            if ("1".equals(freightTemplateIdradio)) {
                submitmap.put("freightTemplateIndex", "-1");
                submitmap.put("freightTemplateId", "-1");
                submitmap.put("freight", freight);
                feightRequestImg.setVisibility(View.GONE);
            } else if ("2".equals(freightTemplateIdradio)) {
                submitmap.put("freightTemplateIndex", "-1");
                submitmap.put("freightTemplateId", "-1");
                submitmap.put("freight", freight);
                feightRequestImg.setVisibility(View.GONE);
            } else if ("3".equals(freightTemplateIdradio)) {
                if ("-1".equals(freightTemplateId)) {
                    DefaultToast.shortToast(x.app(), "请选择运费模板！");
                    feightRequestImg.setVisibility(View.VISIBLE);

                } else {
                    String notDefaultUnitType = "";
                    for (ShopTemplateListBean.Common common : expressList) {
                        if (selectFeightTv.getText().toString().equals(common.getTemplateName())) {
                            notDefaultUnitType = common.getUnitType();
                        }
                    }
                    // Only templates whose unit type is "1" get the extra freight checks; when
                    // several templates share the selected name, the last match wins.
                    if ("1".equals(notDefaultUnitType)) {
                        if (freightType == 1) {
                            if (!MyString.isNumeric2(freight)) {
                                // A failing freight check sets isValid and returns at once, so the
                                // template keys, the start-number check and the record-number
                                // check are all skipped for this pass.
                                isValid = true;
                                return false;
                            } else {
                                isValid = false;
                            }
                            // With freightType 1 the freight must parse as a number of at least 1,
                            // so "0.5" fails while "1" passes.
                            if (Double.valueOf(freight) < 1) {
                                isValid = true;
                                return false;
                            } else {
                                isValid = false;
                            }
                        } else if (freightType == 2) {

                            boolean isThanZero = true;
                            // With freightType 2 every SKU needs a non-zero freight; a single zero
                            // fails the whole product.
                            for (int i = 0; i < priceBean.getSellPropertyBeanList().size(); i++) {
                                if (priceBean.getSellPropertyBeanList().get(i).getSkuFreight() == 0 || TextUtils.isEmpty(String.valueOf(priceBean.getSellPropertyBeanList().get(i).getSkuFreight()))) {
                                    isThanZero = false;
                                    break;
                                }
                            }
                            if (!isThanZero) {
                                isValid = true;
                                return false;
                            } else {
                                isValid = false;
                            }
                        }
                    }
                    submitmap.put("freightTemplateId", freightTemplateId);
                    // The index key is sent with the same value as the template id.
                    submitmap.put("freightTemplateIndex", freightTemplateId);
                    submitmap.put("freight", freight);
                    if (freedelivery != null) {
                        submitmap.put("freedelivery", freedelivery);
                    }
                    feightRequestImg.setVisibility(View.GONE);
                }
            } else if ("支持".equals(selectOnlineTv.getText().toString())) {
                feightRequestImg.setVisibility(View.VISIBLE);
            }
            // A start quantity is required only when Price1 is "5".
            if ("5".equals(priceBean.getPrice1())) {
                if (TextUtils.isEmpty(editUploadStartNum.getText().toString().trim())) {
                    startNumRequestImg.setVisibility(View.VISIBLE);
                } else {
                    startNumRequestImg.setVisibility(View.GONE);
                }
            } else {
                startNumRequestImg.setVisibility(View.GONE);
            }
            submitmap.put("freightTemplateIdradio", freightTemplateIdradio);
        }
        // The record number is required only when isCategory is false and categoryLabel is "1".
        if (isCategory) {
            uploadRecordNumberImg.setVisibility(View.GONE);
        } else if ("1".equals(categoryLabel)) {
            if (TextUtils.isEmpty(editRecordNumber.getText().toString().trim())) {
                uploadRecordNumberImg.setVisibility(View.VISIBLE);
            } else {
                uploadRecordNumberImg.setVisibility(View.GONE);
            }
        } else {
            uploadRecordNumberImg.setVisibility(View.GONE);
        }
        // The form passes only when every required-field marker is hidden; this method also edits
        // submitmap as a side effect.
        if (picRequestImg.getVisibility() == View.GONE && priceRequestImg.getVisibility() == View.GONE && timeRequestImg.getVisibility() == View.GONE && feightRequestImg.getVisibility() == View.GONE && infoRequestImg.getVisibility() == View.GONE && startNumRequestImg.getVisibility() == View.GONE && uploadRecordNumberImg.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    private boolean isCategory;
    private String categoryLabel = "0";
    private ImageView picRequestImg;
    private ImageView priceRequestImg;
    private ImageView timeRequestImg;
    private ImageView startNumRequestImg;
    private ImageView feightRequestImg;
    private ImageView infoRequestImg;
    private ImageView uploadRecordNumberImg;
    private TextView selectFeightTv;
    private TextView selectOnlineTv;
    private EditText editRecordNumber;
    private EditText editUploadStartNum;

    /**
     * Uploads the first file, then on success removes it and calls itself, so files go one at a
     * time in list order.
     */
    private void upLoad(final List<File> imgs, boolean isOne) {
        if (imgs == null || imgs.size() == 0) {
            return;
        }

        loadView.setVisibility(View.VISIBLE);
        Map map = new HashMap();
        map.put("file", imgs.get(0));
        map.put("productId", newProductId);
        map.put("uuid", User.uuid);
        map.put("type", "normal");
        map.put("waterflag", "");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", map, new Callback.ProgressCallback<String>() {

            @Override
            public void onLoading(long total, long current,
                                  boolean isDownloading) {
                com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
            }

            @Override
            public void onSuccess(String result) {
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 1) {
                    String img = bean.getData();
                    ImgList.add(img);
                    // The "add" entry is a placeholder tile, so it is not counted; with ["a", "b",
                    // "add"] plus a new image the label reads 3/10.
                    if (ImgList.contains("add")) {
                        tv_good_pic_count.setText((ImgList.size() - 1) + "/" + ImgListCount);
                    } else {
                        tv_good_pic_count.setText(ImgList.size() + "/" + ImgListCount);
                    }
                    itemDragAdapter.notifyDataSetChanged();
                    // The placeholder is taken out here and put back at the end only when the last
                    // file is done, so it stays the final tile.
                    for (int i = 0; i < ImgList.size(); i++) {
                        if (ImgList.get(i).equals("add")) {
                            ImgList.remove(i);
                        }
                    }
                    imgs.remove(0);
                    if (imgs.size() == 0) {
                        picRequestImg.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        // The placeholder is added back only while fewer than 10 images are shown.
                        if (ImgList.size() < 10 && ImgList.size() >= 0) {
                            ImgList.add("add");
                            itemDragAdapter.notifyDataSetChanged();
                        }
                    } else {
                        upLoad(imgs, false);
                    }
                } else {
                    // A non-1 result code ends the chain, and the remaining files are not
                    // uploaded.
                    loadView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Returns early once the activity is closing so no toast is shown and no views are
                // touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查图片是否正常！");
                } else {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查网络连接！");
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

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
        });
    }

    private List<String> ImgUploadList = new ArrayList<>();
    Map<String, Object> submitmap;


    private boolean isShopHaveLicense = true;

}
