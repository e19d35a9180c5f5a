package com.jallatix.newmangment;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.MetricBean;
import com.jallatix.newmangment.bean.PlaceDeliveryBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.ShopTemplateListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.UserVideoListActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class UploadProNewActivity extends AliUploadVideoBaseActivity {

    CreatePopuWindow popWindowMethod;
    private RecyclerView recy_sale_method_list;
    private String pId;
    private String registrationNumber, notRegistrationNumber;

    private LinearLayout ll_spec_record_number;
    private TextView selectMetricTv;
    private EditText edit_spec_record_number;
    /**
     * These static fields are shared by every instance and outlive the activity. Each successful
     * getMetric replaces them, and the static getters hand out these same list objects.
     */
    private static List<MetricBean.ProductMetricList> productMetricList = new ArrayList<>();
    private static String productCommomUom = "";
    private static List<MetricBean.ProductSalesUnitMetricList> productSalesUnitMetricLists = new ArrayList<>();
    private MetricGroupAdapter metricGroupAdapter;

    private TextView selectFeightTv, selectSettingWeightTv, selectPlaceDispatchTv;
    private PriceBean priceBean = new PriceBean();
    private String freight = "";

    private String freightTemplateId = "-1";
    private List<ShopTemplateListBean.Common> expressList;
    private String weightetc = "";
    private String placeOfDelivery = "";
    private List<String> productCommomAddress = new ArrayList<>();
    private int freightType;


    private void submitInsertVideo(final String srcUrl, final String videoFaceUrl, final String videoUrl, final String name, final String desc) {
        String submitInsertURL = MyString.APP_SERVER_PATH + "login/video/insert.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("channel", channel);
        map.put("title", name);
        map.put("description", desc);
        map.put("originalUrl", srcUrl);
        map.put("videoFaceUrl", videoFaceUrl);
        map.put("videoUrl", videoUrl);
        initXutils.Post(submitInsertURL, map, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Cleared before the result code is checked, so it is empty after any server
                // reply, successful or not.
                uploadReslutUrl = null;
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 0) {
                    // 设置调取第三方应用回调（正常保存以及从聊天室选择）
                    if ("0".equals(channel)) {
                        if ("chat".equals(activityFrom)) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction("success_select_video");
                            sendIntent.putExtra("videoFaceUrl", videoFaceUrl);
                            sendIntent.putExtra("videoUrl", videoUrl);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast
                                    (sendIntent);
                        } else {
                            DefaultToast.shortToastImage(x.app(), "操作成功", Toast.LENGTH_LONG);

                            Intent intent = new Intent(x.app(), UserVideoListActivity.class);
                            intent.putExtra("videoFaceUrl", videoFaceUrl);
                            intent.putExtra("videoUrl", videoUrl);
                            // The result is set before finish so the calling activity receives the
                            // URLs.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        setResultVideoId(resultBean.getData());
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), Toast.LENGTH_SHORT);
                }
                // The progress dialog is closed on both the success and the failure code.
                mProcessingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // 上传视频失败！
                DefaultToast.shortToastImage(x.app(), "上传视频失败！", Toast.LENGTH_SHORT);
                mProcessingDialog.dismiss();
            }
        });
    }

    /**
     * 获取可发货地
     */
    private void getPlaceOfDelivery() {
        Map map = new HashMap();
        // The product id is sent only when one exists, so a new product asks without it.
        if (!TextUtils.isEmpty(pId)) {
            map.put("productId", pId);
        }
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/public/product/getPlaceOfDelivery.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                PlaceDeliveryBean placeDeliveryBean = JSON.parseObject(result, PlaceDeliveryBean.class);
                if (placeDeliveryBean.getCode() == 0) {
                    if (!TextUtils.isEmpty(placeDeliveryBean.getPlaceOfDelivery())) {
                        placeOfDelivery = placeDeliveryBean.getPlaceOfDelivery();
                        String s = placeDeliveryBean.getPlaceOfDelivery();
                        // Only the displayed text swaps commas for spaces, so "A,B" shows as "A B"
                        // while placeOfDelivery keeps the commas.
                        if (s.indexOf(",") != -1) {
                            s = s.replace(",", " ");
                        }
                        selectPlaceDispatchTv.setText(s);
                    } else {
                        placeOfDelivery = "";
                        selectPlaceDispatchTv.setText("请选择");
                    }
                    // A null address list from the server leaves the previous productCommomAddress
                    // in place.
                    if (placeDeliveryBean.getProductCommomAddress() != null) {
                        productCommomAddress = placeDeliveryBean.getProductCommomAddress();
                    }
                } else {
                    DefaultToast.shortToast(x.app(), placeDeliveryBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    // 清空重量设置
    private void clearWeightSetting() {
        selectSettingWeightTv.setText("未设置");
        freight = "";
        // Resetting the weight also forces freightType to 1. When price1 is "1", the spec property
        // list is emptied too.
        freightType = 1;
        if ("1".equals(priceBean.getPrice1())) {
            if (priceBean.getSellPropertyBeanList().size() > 0) {
                priceBean.getSellPropertyBeanList().clear();
            }
        }
    }

    private void getExpressList(String tId) {
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        if (!TextUtils.isEmpty(tId)) {
            map.put("freightTemplateId", tId);
        }
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String data) {

                if (data != null) {
                    ShopTemplateListBean result = JSON.parseObject(data, ShopTemplateListBean.class);
                    if (result != null && result.getCommon() != null) {
                        // expressList must be assigned before a response arrives, since it is
                        // cleared and refilled in place.
                        expressList.clear();
                        expressList.addAll(result.getCommon());
                        // The text change is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The label is blanked first and stays blank unless a template id
                                // equals freightTemplateId, which starts at "-1".
                                if (expressList == null || expressList.isEmpty()) {
                                    selectFeightTv.setText("");
                                } else {
                                    selectFeightTv.setText("");
                                    for (ShopTemplateListBean.Common item : expressList) {
                                        if (freightTemplateId.equals(item.getId())) {
                                            selectFeightTv.setText(item.getTemplateName());
                                            return;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void alertMessageDialog(String text, final Map<String, Object> map) {
        final Dialog alterDialog = new Dialog(UploadProNewActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alterdialog_max_height_layout, null);

        alterDialog.setContentView(layout);
        // Neither back nor an outside tap closes the dialog, so the user must pick one of the two
        // buttons.
        alterDialog.setCancelable(false);
        alterDialog.setCanceledOnTouchOutside(false);
        Button alterDialogCancelButton = layout.findViewById(R.id.alterDialog_cancelButton);
        alterDialogCancelButton.setBackgroundResource(R.drawable.shape_radius5_blue_solid);
        Button alterDialogSureButton = layout.findViewById(R.id.alterDialog_sureButton);
        TextView tvContent = layout.findViewById(R.id.alter_dialog_content);
        tvContent.setText(text);
        // The cancel button carries the "continue publishing" action, and the sure button only
        // closes the dialog.
        alterDialogCancelButton.setText("继续发布");
        alterDialogCancelButton.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
        alterDialogCancelButton.setBackgroundResource(R.drawable.button_gray_border_four);
        alterDialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alterDialog.dismiss();
                // With weightetc "12" the confirmation goes through messagePop first, and
                // otherwise the data is submitted directly.
                if ("12".equals(weightetc)) {
                    messagePop(map);
                } else {
                    submitData(map);
                }
            }
        });

        alterDialogSureButton.setText("返回修改");
        alterDialogSureButton.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
        alterDialogSureButton.setBackgroundResource(R.drawable.button_blue_bg_four);
        alterDialogSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alterDialog.dismiss();
            }
        });
        alterDialog.show();
    }

    private boolean checkOnlineOrderEnable() {
        // When the record-number row is hidden, none of these rules apply and ordering is allowed.
        if (ll_spec_record_number.getVisibility() == View.VISIBLE) {
            // When both values are "2" or "4", ordering is refused even if a record number was
            // typed.
            if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                if ("2".equals(registrationNumber) || "4".equals(registrationNumber)) {
                    DefaultToast.shortToast(x.app(), "该特殊类目暂不支持网上订购");
                    return false;
                }
            }
            // Trimmed, so a number made only of spaces counts as not filled in.
            if (TextUtils.isEmpty(edit_spec_record_number.getText().toString().trim())) {
                //若类目要求填备案编号，但商家并未填备案编号 不支持订购
                if ("2".equals(notRegistrationNumber) || "4".equals(notRegistrationNumber)) {
                    DefaultToast.shortToast(x.app(), "该类目产品未填写证书/备案编号时不支持网上订购");
                    return false;
                }
            }
        }
        return true;
    }

    public static List<MetricBean.ProductMetricList> getProductMetricList() {
        return productMetricList;
    }

    public static String getProductCommomUom() {
        return productCommomUom;
    }

    public static List<MetricBean.ProductSalesUnitMetricList> getProductSalesUnitMetricList() {
        return productSalesUnitMetricLists;
    }

    private void showMetricPopup() {
        List<MetricBean.ProductMetricList> list = getProductMetricList();
        if (list == null || list.isEmpty()) {
            DefaultToast.shortToast(x.app(), "暂无计价单位数据");
            return;
        }
        // The grouping is rebuilt every time the popup opens, and the current label text marks the
        // selection.
        metricGroupAdapter.setNewData(MetricGroupAdapter
                .groupByCommon(list, getProductCommomUom()));
        metricGroupAdapter.setSelectString(selectMetricTv.getText().toString());
        popWindowMethod.showAtLocation(selectMetricTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Runs after showing the popup, so the scroll is queued behind the popup's first layout.
        scrollToSelectedMetric();
    }

    private void scrollToSelectedMetric() {
        recy_sale_method_list.post(new Runnable() {
            @Override
            public void run() {
                androidx.recyclerview.widget.LinearLayoutManager lm =
                        (androidx.recyclerview.widget.LinearLayoutManager)
                                recy_sale_method_list.getLayoutManager();
                // 列表尚未布局完成时稍后重试
                if (lm == null || recy_sale_method_list.getChildCount() == 0) {
                    // Posts itself again until the layout manager exists and at least one row is
                    // laid out, because the popup has only just been shown and the list may not
                    // have measured yet.
                    recy_sale_method_list.post(this);
                    return;
                }
                int target = metricGroupAdapter.getSelectedPosition();
                // A negative position means nothing is selected, so the list stays where it is.
                if (target < 0) return;
                View v = lm.findViewByPosition(target);
                if (v != null) {
                    int top = recy_sale_method_list.getPaddingTop();
                    int bottom = recy_sale_method_list.getHeight()
                            - recy_sale_method_list.getPaddingBottom();
                    // Scrolls only when the selected row is not fully inside the padded viewport.
                    // With top padding 8, height 400 and bottom padding 8, the band is 8..392, so
                    // a row at 380..440 is scrolled to the top.
                    if (v.getTop() >= top && v.getBottom() <= bottom) return;
                }
                lm.scrollToPositionWithOffset(target, 0);
            }
        });
    }

    /**
     * Without a callback, a nonzero code shows a toast and a network error shows nothing.
     */
    private void getMetric() {
        getMetric(null);
    }

    /**
     * onEmpty covers three cases: a nonzero result code, a zero code with no metric list, and a
     * network error (empty message).
     */
    public interface MetricLoadCallback {
        void onSuccess();

        void onEmpty(String message);
    }

    private void getMetric(final MetricLoadCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://work.market.example/public/product/getMetric.htm",
                map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        MetricBean metricBean = JSON.parseObject(result, MetricBean.class);
                        if (metricBean.getCode() == 0) {
                            if (metricBean.getProductMetricList() != null) {
                                productMetricList = metricBean.getProductMetricList();
                            }
                            // Unlike the two lists, the unit is reset to an empty string rather
                            // than kept when the server omits it.
                            productCommomUom = metricBean.getProductCommomUom() == null ? ""
                                    : metricBean.getProductCommomUom();
                            if (metricBean.getProductSalesUnitMetricList() != null) {
                                productSalesUnitMetricLists = metricBean.getProductSalesUnitMetricList();
                            }
                            if (callback != null) {
                                // A zero code can still end in onEmpty. A null list from the
                                // server keeps the previous static list, though, so an earlier
                                // non-empty list yields onSuccess with old data.
                                if (productMetricList == null || productMetricList.isEmpty()) {
                                    callback.onEmpty(metricBean.getMessage());
                                } else {
                                    callback.onSuccess();
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onEmpty(metricBean.getMessage());
                            } else {
                                DefaultToast.shortToast(x.app(), metricBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (callback != null) {
                            // A network error reaches the callback with an empty message. Without
                            // a callback the failure is silent, unlike the nonzero-code path,
                            // which toasts.
                            callback.onEmpty("");
                        }
                    }
                });
    }


    /**
     * The item "add" is a marker that shows the add picture and hides the delete icon. Every other
     * item is loaded as an image URL.
     */
    public class ItemDragAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ItemDragAdapter(List data) {
            super(R.layout.item_draggable_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imageView25);
            // Each cell is a square of a fifth of the screen width plus 10 px, so a 1080 px wide
            // screen gives 226 px.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils
                    .getScreenWidth(x.app()) / 5 + 10, ScreenUtils.getScreenWidth(x.app()) / 5 + 10);
            imageView.setLayoutParams(params);
            // The size is applied before the null check, so a null item still takes up a cell with
            // no image.
            if (item == null) {
                return;
            }
            if (item.equals("add")) {
                Glide.with(x.app()).load(R.drawable.add_pic).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, false);
            } else {
                Glide.with(x.app()).load(MyString.getGlideUrl(item)).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, true);
            }
            // Registered for every item, including "add", whose delete icon is hidden.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }
}
