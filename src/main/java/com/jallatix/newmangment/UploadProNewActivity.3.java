package com.jallatix.newmangment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.newmangment.bean.OrderStockBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.newmangment.util.WaterUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.ImageUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class UploadProNewActivity extends AliUploadVideoBaseActivity {
    private String pId;	             //编辑传递的ID

    private ItemDragAdapter itemDragAdapter;
    private TextView tv_metric_other;                 //单位

    private TextView selectMetricTv;                 //单位

    private TextView selectOrderGoodsInfoProTv;

    private TextView selectOnlineTv;

   private LinearLayout selectOnlineLayout;

    private EditText editUploadSprcFirstNum;       // 折扣数量

    private EditText editUploadSprcFirstDiscount;// 折扣
    private LinearLayout llSpecDiscountPriceLayout;

    private Switch upload_switch_recommend_goods;

    private LinearLayout ll_return_good_in_feight_layout;

    private ImageView feightRequestImg;

    private TextView tv_upload_sprc_first_unit;// 规格单位

    private TextView tv_upload_start_m;// 批发单位
    private EditText editUploadStartNum;// 批发起购量
    ShopProductUserSortVIdeoBean shopProductUserSortVIdeoBean;

    private LinearLayout uploadStartNumLayout;// 批发起购量布局
    private LinearLayout uploadSettingWeightLayout;// 设置重量布局
    private LinearLayout freightLayout;// 运费模版
    private LinearLayout uploadDiscountLayout;// 批发最低折
    private LinearLayout fahuoshixiaoLayout;// 发货时效
    private LinearLayout dinghuoshuomingLayout;// 订货说明
    private LinearLayout uploadSpecInfoLayout;// 规格信息
    private LinearLayout selectSaleMethodLayout;// 销售方式
    private LinearLayout uploadZhuangxiangInfoLayout;// 发货时效包装信息
    private LinearLayout ll_recommend_goods_layout;// 推荐上架信息
    private TextView selectSaleMethodTv;// 销售方式
    private LinearLayout loadView;

    private TextView tvSpecInfoPrice;// 规格信息价格
    private TextView tvSpecInfoStock;// 规格信息库存
    private TextView tvSpecDiscountPrice;// 规格信息折扣价格
    private TextView tvSpecInfoNum;// 规格信息规格数量
    private Handler mHandler;


    private TextView selectVideoTv;// 视频设置类型

    private TextView selectEditProTv;// 商品编辑

    private TextView selectSettingWeightTv;// 设置重量

    private TextView tv_pro_time_request_bt;
    private TextView tv_pro_feight_bt;

    private TextView delete_video_tv;

    private OrderStockBean orderStockBean = new OrderStockBean();
    private String freight = "";// 运费
    private String freightTemplateId = "-1";// 运费模板ID
    private String selltype = "1";

    private String videoId;//视频Id

    private String proDetail;				//产品详细说明

    private List<String> ImgList = new ArrayList<>();
    long allStock = 0;// 总库存

    private String length = "";

    private List<String> nonFreeAreasList=new ArrayList<>();
    private String nonFreeShippingAreas = "";

    // 水印类型，0为文字水印，否则为图片水印
    private int type;
    private String water_picture;
    private int water_position;
    private int water_pic_alpha;
    private int waterTextSize;
    private float scalePic;
    private String waterText;
    private String waterColor;

    public List<String> getNonFreeAreasList() {
        return nonFreeAreasList;
    }

    public void setNonFreeAreasList(List<String> nonFreeAreasList) {
        // Joins the entries with commas, e.g. ["a","b"] gives "a,b". An empty list gives "". Only
        // nonFreeShippingAreas is updated here.
        if(nonFreeAreasList.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for(String areaJson : nonFreeAreasList){
                stringBuilder.append(areaJson).append(",");
            }
            String infos = stringBuilder.toString();
            if(infos.endsWith(",")){
                nonFreeShippingAreas = infos.substring(0,infos.length()-1);
            }
        }else {
            nonFreeShippingAreas = "";
        }

    }

    private int isGoodsFlag;

    private void selectMetric(final String metric) {
        // A null or empty unit is ignored and nothing changes.
        if (TextUtils.isEmpty(metric)) {
            return;
        }

        tv_metric_other.setText(metric);
        // The batch-sale label "批量售卖" is kept. Otherwise the sale method follows the unit, e.g.
        // "按件售卖".
        if(!"批量售卖".equals(selectSaleMethodTv.getText().toString()))selectSaleMethodTv.setText("按"+metric+"售卖");

        selectMetricTv.setText(metric);
        tv_upload_start_m.setText(metric);
        tv_upload_sprc_first_unit.setText(metric);
        // Weight units preset freight to "1000" and mark the weight as set by product. Other units
        // clear freight.
        if(MyString.isWeightUnit(metric)){
            freight="1000";
            selectSettingWeightTv.setText("已按商品设置");
        }else{
          freight="";
          selectSettingWeightTv.setText("未设置");
        }

        if(orderStockBean !=null){
            // "请完善" means the order-stock info has not been filled in yet. The bean's unit is
            // updated only after that.
            if(!"请完善".equals(selectOrderGoodsInfoProTv.getText().toString())){
                orderStockBean.setMetric(selectMetricTv.getText().toString());
                selectOrderGoodsInfoProTv.setText(orderStockBean.toString());
            }
        }
    }

    private void setDinghuoXianHuo(){
        // price1 "0" shows the online option as "不支持" and hides the delivery-related rows. Both
        // branches reset selltype to "1".
        if("0".equals(priceBean.getPrice1())){
            selectOnlineLayout.setVisibility(View.VISIBLE);
            freightLayout.setVisibility(View.GONE);
            fahuoshixiaoLayout.setVisibility(View.GONE);
            selectSaleMethodLayout.setVisibility(View.GONE);
            dinghuoshuomingLayout.setVisibility(View.GONE);
            selltype = "1";
            selectOnlineTv.setText("不支持");
        }else{
            selectOnlineLayout.setVisibility(View.VISIBLE);
            selectOnlineTv.setText("支持");
            freightLayout.setVisibility(View.VISIBLE);
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            selectSaleMethodLayout.setVisibility(View.VISIBLE);
            dinghuoshuomingLayout.setVisibility(View.GONE);
            selltype = "1";

        }
    }
    //  判断选择是否在线下
    private void setNotOnlineShow(){
        // "不支持" marks offline sale. Recommendation is switched off and hidden, and the
        // return-freight row is hidden.
        if("不支持".equals(selectOnlineTv.getText().toString())){
            //线下
            ll_return_good_in_feight_layout.setVisibility(View.GONE);
            ll_recommend_goods_layout.setVisibility(View.GONE);
            upload_switch_recommend_goods.setChecked(false);
            if("0".equals(priceBean.getPrice1())){
                freightLayout.setVisibility(View.GONE);
                fahuoshixiaoLayout.setVisibility(View.GONE);
                selectSaleMethodLayout.setVisibility(View.GONE);
                dinghuoshuomingLayout.setVisibility(View.GONE);
                uploadDiscountLayout.setVisibility(View.GONE);
                uploadStartNumLayout.setVisibility(View.GONE);
                uploadSettingWeightLayout.setVisibility(View.GONE);
                uploadZhuangxiangInfoLayout.setVisibility(View.GONE);
            }else {
                freightLayout.setVisibility(View.GONE);
                fahuoshixiaoLayout.setVisibility(View.GONE);
                selectSaleMethodLayout.setVisibility(View.VISIBLE);
                uploadSettingWeightLayout.setVisibility(View.GONE);
                uploadZhuangxiangInfoLayout.setVisibility(View.VISIBLE);
                tv_pro_feight_bt.setVisibility(View.INVISIBLE);
                tv_pro_time_request_bt.setVisibility(View.INVISIBLE);

                if(feightRequestImg.getVisibility() == View.VISIBLE){
                    feightRequestImg.setVisibility(View.GONE);
                }

            }

        }else {
            //线上开启退货
            freightLayout.setVisibility(View.VISIBLE);
            fahuoshixiaoLayout.setVisibility(View.VISIBLE);
            selectSaleMethodLayout.setVisibility(View.VISIBLE);
            uploadSettingWeightLayout.setVisibility(View.VISIBLE);
            uploadZhuangxiangInfoLayout.setVisibility(View.VISIBLE);
            ll_recommend_goods_layout.setVisibility(View.VISIBLE);
            // The recommendation switch is turned back on only when isGoodsFlag is 1. Otherwise it
            // keeps its current state.
            if(isGoodsFlag == 1)upload_switch_recommend_goods.setChecked(true);
            ll_return_good_in_feight_layout.setVisibility(View.VISIBLE);
            tv_pro_feight_bt.setVisibility(View.VISIBLE);
            tv_pro_time_request_bt.setVisibility(View.VISIBLE);
        }
        // This must run last because setSpecInfo sets the discount, start-number and spec layouts
        // again. With price1 "5" it shows uploadDiscountLayout and uploadStartNumLayout even after
        // the offline branch hid them.
        setSpecInfo();
    }

    private void setSpecInfo(){
        // 等于1 不存在批发的设置
            if("1".equals(priceBean.getPrice1())){
                uploadDiscountLayout.setVisibility(View.GONE);
                uploadSpecInfoLayout.setVisibility(View.GONE);
                uploadStartNumLayout.setVisibility(View.GONE);
                editUploadStartNum.setText("");
            }else if("5".equals(priceBean.getPrice1())){
                uploadDiscountLayout.setVisibility(View.VISIBLE);
                uploadStartNumLayout.setVisibility(View.VISIBLE);
                allStock = 0;
                List<Double> priceAll = new ArrayList<>();
                if(priceBean.getSellPropertyBeanList().size() > 0){
                    int size = 0;
                    int sizeOnlyPrice = 0;
                    for(int i=0;i<priceBean.getSellPropertyBeanList().size();i++){
                        if(priceBean.getSellPropertyBeanList().get(i).isStartUse()){
                            size++;
                            if(!TextUtils.isEmpty(priceBean.getSellPropertyBeanList().get(i).getStock())){
                                allStock = allStock + Long.parseLong(priceBean.getSellPropertyBeanList().get(i).getStock());
                                sizeOnlyPrice++;
                            }
                            priceAll.add(Double.parseDouble(priceBean.getSellPropertyBeanList().get(i).getPrice()));
                        }
                    }
                    // Collections.min and max need priceAll non-empty, so when the spec list has
                    // entries at least one must be enabled. Each enabled price must also parse as
                    // a double.
                    double minPrice = Collections.min(priceAll);
                    double maxPrice = Collections.max(priceAll);
                    uploadSpecInfoLayout.setVisibility(View.VISIBLE);
                    if(minPrice == maxPrice){
                        tvSpecInfoPrice.setText("价格 "+minPrice);
                    }else {
                        tvSpecInfoPrice.setText("价格 " + minPrice+"~"+maxPrice);
                    }

                // 说明折扣值输入了
                    if(!TextUtils.isEmpty(editUploadSprcFirstNum.getText().toString().trim()) && !TextUtils.isEmpty(editUploadSprcFirstDiscount.getText().toString().trim()) ) {
                        llSpecDiscountPriceLayout.setVisibility(View.VISIBLE);
                        Double discount = Double.parseDouble(editUploadSprcFirstDiscount.getText().toString().trim());
                        discount=discount/10.0;
                        DecimalFormat df = new DecimalFormat("0");
                        // Prices are in yuan and the discount is entered in tenths, so 8 gives
                        // 0.8. Multiplying by 100 and formatting with pattern "0" rounds half-even
                        // to a whole number, e.g. 12.5 × 0.8 × 100 gives "1000", which changeF2Y
                        // then formats.
                        String pMinPrice = df.format(minPrice*discount*100);
                        String pMaxPrice = df.format(maxPrice*discount*100);
                        // A discounted price that rounds to zero or below is raised to "1", e.g.
                        // 0.01 at discount 4 gives 0.4, formatted "0", stored as "1".
                        if (Double.parseDouble(pMinPrice) <= 0) pMinPrice = "1";
                        if (Double.parseDouble(pMaxPrice) <= 0) pMaxPrice = "1";

                        if(pMinPrice.equals(pMaxPrice)){
                            tvSpecDiscountPrice.setText("折后价格 "+getString(R.string.rmb)+ AmountUtils.changeF2Y(pMinPrice));
                        }else {
                            tvSpecDiscountPrice.setText("折后价格 " + getString(R.string.rmb)+ AmountUtils.changeF2Y(pMinPrice)+"~"+AmountUtils.changeF2Y(pMaxPrice));
                        }
                    }else{
                        llSpecDiscountPriceLayout.setVisibility(View.GONE);
                    }

                    // The total stock is shown only if every enabled spec has a stock. One blank
                    // stock would make the sum partial, so the line is hidden.
                    if(size == sizeOnlyPrice){

                        tvSpecInfoStock.setVisibility(View.VISIBLE);
                        tvSpecInfoStock.setText("总库存 "+ allStock);
                    }else {
                        tvSpecInfoStock.setVisibility(View.GONE);
                    }

                    tvSpecInfoNum.setText("共"+size+"个规格");
                }else {

                    llSpecDiscountPriceLayout.setVisibility(View.GONE);
                    uploadSpecInfoLayout.setVisibility(View.GONE);
                }

            }
    }


    public String getSelltype() {
        return selltype;
    }

    public void setOrderStockBean(OrderStockBean orderStockBean) {
        this.orderStockBean = orderStockBean;
    }

    private String freedelivery;
    public void setFreedelivery(String freedelivery){
        this.freedelivery=freedelivery;
    }

    public String getFreedelivery(){
        // "0" is normalised to an empty string and kept that way in the field.
        if("0".equals(freedelivery)){
            freedelivery="";
        }
        return freedelivery;
    }


    public String getFreight() {
        // As in getFreedelivery, "0" is stored back as "".
        if("0".equals(freight)){
            freight="";
        }
        return freight;
    }
    public void setFreight(String freight) {
        this.freight = freight;
    }


    public void setFreightTemplateId(String freightTemplateId) {
        this.freightTemplateId = freightTemplateId;
    }

    private String freightTemplateIdradio = "0";

    private int currentId;

    public void setFreightTemplateIdradio(String freightTemplateIdradio) {
        this.freightTemplateIdradio = freightTemplateIdradio;
        // Changing the template choice re-runs the required-field check.
        checkNeedPragram();
    }

    private void getData(final boolean isOnCreate, final int times){
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopId", User.shopId);
        params.put("ver","1");
        if(!TextUtils.isEmpty(pId)){
            params.put("p",pId);
        }

        String url = MyString.APP_SERVER_PATH+ "login/shop/getShopProductUserSort/json.htm";
        // The first load keeps the loading view hidden. Later calls show it until the request
        // ends.
        if(isOnCreate){
            loadView.setVisibility(View.GONE);
        }else{
            loadView.setVisibility(View.VISIBLE);
        }
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadView.setVisibility(View.GONE);
                if(null != result){
                    shopProductUserSortVIdeoBean = JSON.parseObject(result, ShopProductUserSortVIdeoBean.class);
                    if(shopProductUserSortVIdeoBean.getCode() == 0){
                        if(isOnCreate){
                            shopProductUserSortVIdeoBean.getData().getDeliveryList().size();

                            // A non-empty pId means an existing product is being edited. Its data
                            // is fetched only after this shared data has loaded.
                            if(pId!= null && pId.length() != 0){
                                getProData();
                            }
                        }

                    }else{
                        DefaultToast.shortToast(UploadProNewActivity.this, shopProductUserSortVIdeoBean.getMessage());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                if(MyIo.isConnect(x.app())){
                    // Only a failure while connected retries, and only once, with times 2 and
                    // isOnCreate true, so the retry runs without the loading view. A second
                    // failure closes the screen. Offline failures only show the toast and keep the
                    // screen open.
                    if(times == 2){
                        DefaultToast.shortToast(UploadProNewActivity.this , "获取上传商品必要信息失败,请稍后重试!");
                        finish();
                    }else {
                        getData(true, 2);
                    }
                }else {
                    DefaultToast.shortToast(UploadProNewActivity.this , "获取上传商品必要信息失败,请稍后重试!");
                }
            }
        });
    }


    private PriceBean priceBean = new PriceBean();

    public PriceBean getPriceBean() {
        // The JSON round trip hands out a separate copy, so callers can change the returned bean
        // without changing priceBean.
        return JSON.parseObject(JSON.toJSONString(priceBean), PriceBean.class);
    }

    public void setPriceBean(PriceBean priceBean) {
        this.priceBean = priceBean;
    }

    private void setHandler(){
        // The no-argument Handler binds to the calling thread's Looper. setHandler must therefore
        // run on the main thread, before settingImgage posts to mHandler.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // what 10 carries one File and what 100 a List<File>. Both are uploaded from the
                // main thread.
                if(msg.what == 0){
                    loadView.setVisibility(View.GONE);
                }else if(msg.what == 10){
                    List<File> mFiles = new ArrayList<File>();
                    mFiles.add((File) msg.obj);// 加文件进
                    upLoad(mFiles, true);
                }else if(msg.what == 100){
                    List<File> compressionPath = new ArrayList<>();
                    compressionPath = (List<File>) msg.obj;
                    upLoad(compressionPath, true);
                }
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 666 ){
            if(data != null){
                proDetail = data.getStringExtra("detail");
                if(proDetail != null && proDetail.trim().length() > 0){
                    selectEditProTv.setText("已编辑");
                }else {
                    selectEditProTv.setText("");
                }
                checkNeedPragram();
            }
        }else if(requestCode == 102 ){
            if(data !=null){
                boolean isDelete = data.getBooleanExtra("delete",false);
                if(isDelete){
                    // The slot is blanked rather than removed, so later positions stay in place.
                    // currentId must be the slot that opened the preview.
                    ImgList.set(currentId,"");
                    itemDragAdapter.notifyItemChanged(currentId);
                }
            }
        }

        // Both the request code and result code 10025 must match before the videoId extra is read.
        if (requestCode ==  52001 && resultCode == 10025) {
            String videoIdPath = data.getStringExtra("videoId");
            if(!TextUtils.isEmpty(videoIdPath)){
                videoId = videoIdPath;
                selectVideoTv.setText("已设置");
                delete_video_tv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void setResultVideoId(String videoId) {
        super.setResultVideoId(videoId);
        this.videoId = videoId;
        selectVideoTv.setText("已设置");
        delete_video_tv.setVisibility(View.VISIBLE);
    }

    private void settingImgage(final List<String> pathList){
        // Decoding, watermarking and saving the bitmaps run off the main thread. Results go back
        // through mHandler as what 100, in pathList order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> compressionPath = new ArrayList<>();

                // type 0 draws waterText. waterColor must be a colour string that Color.parseColor
                // accepts, or it throws on this thread.
                if(type == 0){
                    for(int i=0; i<pathList.size(); i++){
                        // 水印图片
                        Bitmap bitmap2 = ImageUtils.saveScaleBitmap(pathList.get(i), -1);
                        Bitmap bitmap3 = WaterUtils.mergeText(bitmap2, waterText, Color.parseColor(waterColor), waterTextSize, 1f, 255, water_position);
                        File waterFile = WaterUtils.saveBitmapToFile(bitmap3, pathList.get(i));
                        compressionPath.add(waterFile);
                    }
                }else{
                    for(int i=0; i<pathList.size(); i++){
                        // 水印图片
                        Bitmap bitmap2 = ImageUtils.saveScaleBitmap(pathList.get(i), -1);
                        Bitmap bitmap3 = WaterUtils.mergeImage(bitmap2, water_picture, scalePic, water_pic_alpha, water_position);
                        File waterFile = WaterUtils.saveBitmapToFile(bitmap3, pathList.get(i));
                        compressionPath.add(waterFile);
                    }
                }

                Message msg = mHandler.obtainMessage();
                msg.what = 100;
                msg.obj = compressionPath;
                mHandler.sendMessage(msg);
            }
        }).start();

    }
}
