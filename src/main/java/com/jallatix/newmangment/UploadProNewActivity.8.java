package com.jallatix.newmangment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.db.Waterdb;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.LimitWordBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.UploadResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UploadProNewActivity extends AliUploadVideoBaseActivity {
    private LinearLayout loadView;
    private TextView selectPriceTv;

    /**
     * Holds the tiered quantities and prices that checkPriceJT validates.
     */
    private PriceBean priceBean = new PriceBean();//提交的价格
    private int water_pic_alpha;//水印透明度
    private int waterTextSize;//水印文字大小
    private float scalePic;//图片大小
    private String waterText, waterColor;
    private EditText editUploadSprcFirstNum;//满减数量
    private EditText editUploadSprcFirstDiscount;//满减折扣
    private EditText editUploadStartNum;//起订量

    /**
     * "1" or "2" skip the confirmation in messagePop.
     */
    private String deliveryPromise="2";
    /**
     * Passed as-is to the success screen.
     */
    private String isAudit="-1";
    private String weightetc = "";
    /**
     * Null or empty while creating a new product.
     */
    private String pId;

    private Waterdb waterdb;
    private String water_picture;
    private int water_position;
    private int type;

    private TextView tv_open_water;
    private boolean isOpenWater ;
    /**
     * Validates up to three price tiers from priceBean. A value that fails the numeric check
     * counts as 0, and 0 means the tier is empty. Tier one needs both a quantity and a price. Each
     * later tier needs a higher quantity and a lower price than the tier before it. Every failure
     * reopens the price picker.
     */
    private boolean checkPriceJT() {
        long qty1 = 0, price1 = 0, qty2 = 0, price2 = 0, qty3 = 0, price3 = 0;
        if (MyString.isNumeric(priceBean.getPrice00())) {
            qty1 = Long.valueOf(priceBean.getPrice00());
        }
        if (MyString.isNumeric2(priceBean.getPrice03())) {
            price1 = AmountUtils.changeY2FByLong(priceBean.getPrice03());
        }
        if (MyString.isNumeric(priceBean.getPrice10())) {
            qty2 = Long.valueOf(priceBean.getPrice10());
        }
        if (MyString.isNumeric2(priceBean.getPrice13())) {
            price2 = AmountUtils.changeY2FByLong(priceBean.getPrice13());
        }
        if (MyString.isNumeric(priceBean.getPrice20())) {
            qty3 = Long.valueOf(priceBean.getPrice20());
        }
        if (MyString.isNumeric2(priceBean.getPrice23())) {
            price3 = AmountUtils.changeY2FByLong(priceBean.getPrice23());
        }
        if (qty1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            selectPriceTv.performClick();
            return false;
        }
        if (price1 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            selectPriceTv.performClick();
            return false;
        }
        // Ordering is checked before completeness, so a tier with only a quantity can hit this
        // message first. Example: qty1 = 10 rejects qty2 = 10, but qty2 = 11 passes.
        if (qty2 > 0 && qty2 <= qty1) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            selectPriceTv.performClick();
            return false;
        }
        if (price2 > 0 && price2 >= price1) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            selectPriceTv.performClick();
            return false;
        }
        // Tier three is compared only with tier two. If tier two is empty, any positive tier-three
        // price fails the check at 107, because price2 is 0.
        if (qty3 > 0 && qty3 <= qty2) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            selectPriceTv.performClick();
            return false;
        }
        if (price3 > 0 && price3 >= price2) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            selectPriceTv.performClick();
            return false;
        }
        if (qty2 > 0 && price2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        if (price2 > 0 && qty2 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        if (qty3 > 0 && price3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        if (price3 > 0 && qty3 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            selectPriceTv.performClick();
            return false;
        }
        return true;
    }

    private boolean checkPriceGuiGe() {
        String fNum = editUploadSprcFirstNum.getText().toString().trim();
        String fDis = editUploadSprcFirstDiscount.getText().toString().trim();
        String sel_start_num = editUploadStartNum.getText().toString().trim();
        long sNum = 0;
        if (MyString.isNumeric(sel_start_num)) {
            sNum = Long.valueOf(editUploadStartNum.getText().toString().trim());
        }
        // A start quantity is required unless getSelltype() returns "0".
        if (sNum == 0&& !"0".equals(getSelltype())) {
            DefaultToast.shortToast(x.app(), "请输入起订量！");
            return false;
        }
        if (TextUtils.isEmpty(fNum) && !TextUtils.isEmpty(fDis)) {
            DefaultToast.shortToast(x.app(), "满减数量不能为空！");
            return false;
        }
        if (!TextUtils.isEmpty(fNum) && TextUtils.isEmpty(fDis)) {
            DefaultToast.shortToast(x.app(), "满减折扣不能为空！");
            return false;
        }
        // Both discount fields must be set or both left empty, as checked above. Parsing assumes
        // fNum is a whole number and fDis a decimal. Other text throws NumberFormatException.
        if (!TextUtils.isEmpty(fNum) && !TextUtils.isEmpty(fDis)) {
            if (0 >= Long.parseLong(fNum)) {
                DefaultToast.shortToast(x.app(), "请输入范围在1 到99999999之间的数值！");
                editUploadSprcFirstDiscount.setFocusable(true);
                return false;
            }
            // The discount must lie strictly between 0 and 10. For example, 9.5 passes while 0 and
            // 10 fail.
            if (0 >= Double.parseDouble(fDis) || Double.parseDouble(fDis) >= 10) {
                DefaultToast.shortToast(x.app(), "请输入范围在0.01 到9.99之间的数值！");
                editUploadSprcFirstDiscount.setFocusable(true);
                return false;
            }
        }
        return true;
    }

    private void checkLimitWord(String title, String introduction, final Map<String, Object> map) {
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/verifydata.htm";
        // This adds "source" to the caller's map, so the same entry is also sent by submitData.
        map.put("source", "3");
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            // The loader is hidden before the result is read because the dialog or submitData
            // decides what happens next. submitData shows the loader again.
            @Override
            public void onSuccess(String s) {
                if (loadView != null)
                    loadView.setVisibility(View.GONE);
                if (s != null) {
                    DefaultResultBean resultBean = JSON.parseObject(s, DefaultResultBean.class);
                    if (resultBean != null) {
                        // Codes 2 and 3 ask the user to confirm and code 1 blocks with the server
                        // message. Any other code, an unparsable body or a network error all go on
                        // to submit, so this check never stops an upload by failing.
                        if (resultBean.getCode() == 2 || resultBean.getCode() == 3) {
                            //弹框提示
                            alertMessageDialog(resultBean.getMessage(), map);
                        } else if (resultBean.getCode() == 1) {
                            DefaultToast.longToast(x.app(), resultBean.getMessage());
                        } else {
                            // When weightetc is "12", the upload goes through messagePop first so
                            // the delivery-promise rule can be confirmed.
                            if ("12".equals(weightetc)) {
                                messagePop(map);
                            } else {
                                submitData(map);
                            }
                        }
                    } else {
                        if ("12".equals(weightetc)) {
                            messagePop(map);
                        } else {
                            submitData(map);
                        }
                    }
                } else {
                    if ("12".equals(weightetc)) {
                        messagePop(map);
                    } else {
                        submitData(map);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if ("12".equals(weightetc)) {
                    messagePop(map);
                } else {
                    submitData(map);
                }
            }
        });
    }
@Deprecated
    private void checkLimitWordOld(String title, String introduction, final Map<String, Object> map) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("title", title);
        mapParam.put("introduction", introduction);
        mapParam.put("shopId", User.shopId);
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "workapi/limit_word/checkword.htm", mapParam, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    LimitWordBean checkResult = JSON.parseObject(s, LimitWordBean.class);
                    if (checkResult != null) {

                        // In this check any non-empty message asks for confirmation, whatever the
                        // result code.
                        if (!TextUtils.isEmpty(checkResult.getMessage())) {
                            new AlertDialog.Builder(UploadProNewActivity.this).setMessage(checkResult.getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if ("12".equals(weightetc)) {
                                                messagePop(map);
                                            } else {
                                                submitData(map);
                                            }
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadView.setVisibility(View.GONE);
                                }
                            }).show();
                        } else {
                            if ("12".equals(weightetc)) {
                                messagePop(map);
                            } else {
                                submitData(map);
                            }
                        }
                    } else {
                        if ("12".equals(weightetc)) {
                            messagePop(map);
                        } else {
                            submitData(map);
                        }
                    }
                } else {
                    if ("12".equals(weightetc)) {
                        messagePop(map);
                    } else {
                        submitData(map);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                if ("12".equals(weightetc)) {
                    messagePop(map);
                } else {
                    submitData(map);
                }
            }
        });
    }

    private void messagePop(final Map<String, Object> map) {
        // Promise values "1" and "2" submit without asking. The default "2" means no dialog until
        // deliveryPromise is changed.
        if (deliveryPromise.equals("1")||deliveryPromise.equals("2")) {
            submitData(map);
            return;
        }
        new AlertDialog.Builder(this).setMessage("若不支持48小时内发货，该商品一件代发设置将被删除")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitData(map);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only hides the loader, and nothing is uploaded.
                loadView.setVisibility(View.GONE);
            }
        }).show();
    }

    private void submitData(Map<String, Object> map) {
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/ajax_insert.htm";
        loadView.setVisibility(View.VISIBLE);
        Logger.getLogger(getClass()).d("上传商品中=%s", map.toString());
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.getLogger(getClass()).d("上传商品：%s", s);
                if (s != null) {
                    UploadResultBean resultBean = JSON.parseObject(s, UploadResultBean.class);
                    // A positive code is an error. The message is shown and the success flag is
                    // not checked.
                    if (resultBean.getCode()>0){
                        loadView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(),resultBean.getMessage());
                        return;
                    }
                    if (resultBean.isResultFlag()) {
                        Intent intent = new Intent(UploadProNewActivity.this, UploadProSuccActivity.class);
                        // A null or empty pId means a new product, which sets the title of the
                        // success screen. Otherwise this upload is an edit.
                        if (pId==null||pId.isEmpty()){
                            intent.putExtra("title","发布成功");
                        }else {
                            intent.putExtra("title","编辑成功");
                        }
                        intent.putExtra("isAudit", isAudit);
                        intent.putExtra("type", "newType");
                        startActivity(intent);
                        // The activity is closed after the success screen starts, so the form
                        // cannot be submitted twice from here.
                        finish();
                    }else {
                        DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    }
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                DefaultToast.shortToast(UploadProNewActivity.this, "上传失败,请稍后重试!");
                loadView.setVisibility(View.GONE);
            }
        });
    }

    private void refreshWaterButton() {
        if (isOpenWater) {
            Drawable drawable = getResources().getDrawable(R.drawable.switch_track_bg_selected);
            // setCompoundDrawables draws with the drawable's own bounds. Without setBounds the
            // switch image has zero size and does not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_open_water.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.switch_track_bg_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_open_water.setCompoundDrawables(null, null, drawable, null);
        }
    }

    private void getWaterSetting() {
        DbManager dbManager = initXutils.initDB("water_new.db");
        try {
            // Every stored row is read and matched on User.userId. If several rows match, each one
            // is applied in turn and the last one wins. A DbException is only printed, so the
            // watermark fields keep their previous values.
            List<Waterdb> list = dbManager.selector(Waterdb.class).findAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (User.userId.equals(list.get(i).getUserid())) {
                        waterdb = list.get(i);
                        setLocalWaterSetting();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //按本地水印配置初始化水印类型、文字、图片路径、位置、颜色、透明度和大小
    private void setLocalWaterSetting() {
        if (waterdb != null) {
            type = waterdb.getType();

            // Text and picture are overwritten only when non-empty, while position and colour are
            // always taken from the row.
            if (!TextUtils.isEmpty(waterdb.getTextContent())) {
                waterText = waterdb.getTextContent();
            }
            if (!TextUtils.isEmpty(waterdb.getPicture())) {
                water_picture = MyString.toSelecctImagPath(waterdb.getPicture());
            }
            water_position = waterdb.getPosition();
            waterColor = waterdb.getColor();


            // The stored alpha is a percentage mapped to 0–255, for example 25 → 63 (255 × 0.25 =
            // 63.75, truncated). A value of 0 or any value not listed leaves water_pic_alpha
            // unchanged.
            if (waterdb.getAlpha() != 0) {
                switch (waterdb.getAlpha()) {
                    case 25:
                        water_pic_alpha = 63;
                        break;
                    case 50:
                        water_pic_alpha = 127;
                        break;
                    case 75:
                        water_pic_alpha = 191;
                        break;
                    case 100:
                        water_pic_alpha = 255;
                        break;
                }
            }
            if (waterdb.getScale() != 0) {
                // Type 0 is treated as a text watermark here. Its percentage becomes a text size
                // of 32 × percent / 100, for example 75 → 24. Other types get an image scale
                // factor.
                if (type == 0) {
                    switch (waterdb.getScale()) {
                        case 25:
                            waterTextSize = 8;
                            break;
                        case 50:
                            waterTextSize = 16;
                            break;
                        case 75:
                            waterTextSize = 24;
                            break;
                        case 100:
                            waterTextSize = 32;
                            break;
                    }
                } else {
                    switch (waterdb.getScale()) {
                        case 25:
                            scalePic = 0.25f;
                            break;
                        case 50:
                            scalePic = 0.5f;
                            break;
                        case 75:
                            scalePic = 0.75f;
                            break;
                        case 100:
                            scalePic = 1;
                            break;
                    }
                }
            }

        }
    }


}
