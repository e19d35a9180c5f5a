package com.jallatix.goodsstore;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.coupon.CouponBean;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.model.ProductFeightBean;
import com.jallatix.goodsstore.model.ProhibitedAreasBean;
import com.jallatix.models.productModel;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shop.model.TuijianProModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {
    private productModel pmodel;
    private String list;
    private String nonSaleStr = "";
    private ProductFeightBean.Data productFeightData;

    Dialog setProperty;

    private TextView tv_non_sale_city;

    /**
     * 获取不可售地区
     */
    private void getProhibitedAreas() {
        // The request is only sent once the product model and its shop info are loaded.
        if (pmodel != null && pmodel.getShopinfo() != null) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", pmodel.getDetail().getUserId());
            XUtilsHttp.Get(MyString.APP_SERVER_PATH + "product/prohibitedAreas.htm", params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    ProhibitedAreasBean bean = JSON.parseObject(result, ProhibitedAreasBean.class);
                    // The label only appears for code 0 with a non-empty area text. Otherwise the
                    // label and nonSaleStr keep whatever state they already had, and a failed
                    // request changes nothing either.
                    if (bean.getCode()==0 && !TextUtils.isEmpty(bean.getData().getProhibitedAreasTransform())) {
                        nonSaleStr =bean.getData().getProhibitedAreasTransform();
                        tv_non_sale_city.setVisibility(View.VISIBLE);
                        tv_non_sale_city.setText("不售卖地区：" + nonSaleStr);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    /**
     * 运费详情弹窗
     */
    private void createFeightDetailsDialog() {
        // Until freight data has arrived there is nothing to show, so no dialog is built.
        if (productFeightData == null){
            return;
        }
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.alterdialog_product_feight_details_layout, null);
        ImageView mIvDialogDetailsClose = view.findViewById(R.id.dialog_details_close);
        TextView mTvToCity = view.findViewById(R.id.tv_to_city);
        TextView mTvFeightInfo = view.findViewById(R.id.tv_feight_info);
        TextView mTvProductWeight = view.findViewById(R.id.tv_product_weight);

        List<String> listInfo = productFeightData.getListInfo();
        if (null != listInfo && !listInfo.isEmpty()){
            mTvToCity.setText(listInfo.get(0));

            StringBuilder feightInfoBuilder = new StringBuilder();
            // The first entry of listInfo is the destination shown on its own line, and the rest
            // are joined with newlines. For example, ["A", "B", "C"] gives a destination of "A"
            // and info of "B\nC", with no leading or trailing newline.
            for (int i = 1; i < listInfo.size(); i++) {
                if (feightInfoBuilder.length() > 0) {
                    feightInfoBuilder.append("\n");
                }
                feightInfoBuilder.append(listInfo.get(i));
            }
            mTvFeightInfo.setText(feightInfoBuilder.toString());
        } else{
            mTvToCity.setText("");
            mTvFeightInfo.setText("");
        }

        mTvProductWeight.setText(TextUtils.isEmpty(productFeightData.getWeightInfo()) ? "" : productFeightData.getWeightInfo());

        mIvDialogDetailsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping outside or the close icon both dismiss the dialog.
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // The window attributes are changed after setContentView and before show, so the full
        // width and fixed height apply when the dialog first appears.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer arithmetic multiplies before dividing, so a 1920px screen gives 1920 * 3 / 6 =
        // 960px, which is half the screen height for a bottom sheet.
        lp.height = ScreenUtils.getScreenHeight(x.app()) * 3 / 6;
        dialog.getWindow().setAttributes(lp);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        win.setWindowAnimations(R.style.map_switch_anim1);
        dialog.show();
    }

    private void addFootPrint() {

    }

    /**
     * Holds the SKU currently chosen in the property dialog. The constructor sets everything
     * except propertyPic, which stays null until it is set separately.
     */
    class skuNow {
        private String propertyPic;

        private long id;
        private String property;
        private long price;
        private long count;

        public String getPropertyPic() {
            return propertyPic;
        }

        public void setPropertyPic(String propertyPic) {
            this.propertyPic = propertyPic;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public skuNow(long id, String property, long price, long count) {
            this.id = id;
            this.property = property;
            this.price = price;
            this.count = count;
        }
    }

    static class BannerBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int type;
    }

    private static class resultInfo {

        private String info;
        private boolean flag;

        public String getInfo() {
            // A missing server message falls back to the add-to-cart failure text, and that text
            // is stored so later calls return the same value.
            if (info == null)
                info = "加入购物车失败";
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }

    /**
     * 相似产品显示
     */
    private class SimilarProAdapter extends BaseQuickAdapter<GoodsBean.PrslistBean, BaseViewHolder> {

        public SimilarProAdapter() {
            super(R.layout.adapter_pro_shop_recommend);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final GoodsBean.PrslistBean item) {
            ImageView ivCommodityImg = helper.getView(R.id.imageView21);

            // Three square cells per row: a third of the screen width minus 12dp. For example, a
            // 1080px screen at density 3 gives 360 - 36 = 324px, which is used for the image view,
            // the Glide override and the text-fit check below.
            int width = ScreenUtils.getScreenWidth(x.app()) / 3 - DensityUtils.dp2px(x.app(), 12);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, width);
            ivCommodityImg.setLayoutParams(params);
            Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture1(), 500))
                    .override(width, width)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(ivCommodityImg);
            helper.setText(R.id.textView155, item.getTitle());
            TextView tvCommodityPrice = helper.getView(R.id.textView156);
            if ("0".equals(item.getPriceType())) {
                tvCommodityPrice.setText("价格联系商家");
            } else {
                // Modes "1" and "9" show the VIP price when it is above zero and otherwise fall
                // back to the sell price. Every other mode always shows the sell price.
                if ("1".equals(item.getProductMode()) || "9".equals(item.getProductMode())) {
                    if (Long.valueOf(item.getVipPrice()) > 0) {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getVipPrice())));
                    } else {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                    }
                } else {
                    tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                }
                helper.setText(R.id.textView157, "".equals(item.getMetric()) ? "" : item.getStartNum() + item.getMetric() + "起购");
            }
            TextView textView157 = helper.getView(R.id.textView157);
            TextPaint paint = tvCommodityPrice.getPaint();
            TextPaint paint2 = textView157.getPaint();
            // Runs after both labels have their final text, so the measured widths match what is
            // drawn. If price and start quantity together reach the cell width minus 5dp, the
            // start-quantity label is blanked so the price keeps its full width.
            if (MyString.getStringWidth(tvCommodityPrice.getText().toString(), paint)
                    + MyString.getStringWidth(textView157.getText().toString(), paint2)
                    >= width - DensityUtils.dp2px(x.app(), 5)) {
                textView157.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // The grid always reports six cells, whatever the adapter holds, so convert is asked
            // for positions 0 to 5 and the data list needs at least six items.
            return 6;
        }
    }
    /**
     * 推荐产品显示
     */
    private class TuijianProAdapter extends BaseQuickAdapter<TuijianProModel.DataBean.RecommendListBean, BaseViewHolder> {

        public TuijianProAdapter() {
            super(R.layout.adapter_pro_shop_recommend);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TuijianProModel.DataBean.RecommendListBean item) {
            ImageView ivCommodityImg = helper.getView(R.id.imageView21);

            int width = ScreenUtils.getScreenWidth(x.app()) / 3 - DensityUtils.dp2px(x.app(), 12);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, width);
            ivCommodityImg.setLayoutParams(params);
            Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture2(), 500))
                    .override(width, width)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(ivCommodityImg);
            helper.setText(R.id.textView155, item.getTitle());
            TextView tvCommodityPrice = helper.getView(R.id.textView156);
            // Unlike the similar-products grid, a zero sell price is also treated as "contact the
            // seller" here, so a zero amount is never shown.
            if ("0".equals(item.getPriceType()) || item.getSellPrice() == 0) {
                tvCommodityPrice.setText("价格联系商家");
            } else {
                if ("1".equals(item.getProductMode()) || "9".equals(item.getProductMode())) {
                    if (Long.valueOf(item.getVipPrice()) > 0) {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getVipPrice())));
                    } else {
                        tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                    }
                } else {
                    tvCommodityPrice.setText(setMoneyIconSize(AmountUtils.changeF2Y("" + item.getSellPrice())));
                }
                helper.setText(R.id.textView157, "".equals(item.getMetric()) ? "" : item.getStartNumber() + item.getMetric() + "起购");
            }
            TextView textView157 = helper.getView(R.id.textView157);
            TextPaint paint = tvCommodityPrice.getPaint();
            TextPaint paint2 = textView157.getPaint();
            // Same fit rule as the similar-products grid: the start-quantity label is cleared when
            // it would crowd the price within the cell width minus 5dp.
            if (MyString.getStringWidth(tvCommodityPrice.getText().toString(), paint)
                    + MyString.getStringWidth(textView157.getText().toString(), paint2)
                    >= width - DensityUtils.dp2px(x.app(), 5)) {
                textView157.setText("");
            }
        }
    }

    private class PropertyAdapter extends BaseQuickAdapter<productModel.DetailBean.ProductExtendListBean, BaseViewHolder> {

        public PropertyAdapter(int layoutResId, List<productModel.DetailBean.ProductExtendListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, productModel.DetailBean.ProductExtendListBean item) {
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_value, item.getValue());
        }
    }

    private class CouponListAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

        public CouponListAdapter(int layoutResId, List<CouponBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CouponBean item) {
            Button btn = helper.getView(R.id.coupon_item_layout_btn);
            TextView time = helper.getView(R.id.coupon_item_layout_time);
            TextView name = helper.getView(R.id.coupon_item_layout_name);
            TextView price = helper.getView(R.id.coupon_item_layout_price);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Claims the coupon by its id as a string.
                    receiveCoupon(String.valueOf(item.getId()));
                }
            });


            String couponTime = "";
            // Fills in the validity range and the "spend X, save Y" text. Condition and condition
            // limit both pass through changeF2Y first, and the limit is also shown as the large
            // price figure.
            if (item != null) {
                couponTime += "使用期限" + DateUtils.parseToStringStyle(item.getStartDate(), "yyyy-MM-dd");
                couponTime += "-" + DateUtils.parseToStringStyle(item.getEndDate(), "yyyy-MM-dd");
                time.setText(couponTime);
                String s1 = AmountUtils.changeF2Y(Long.valueOf(item.getCondition()));
                String s2 = AmountUtils.changeF2Y(Long.valueOf(item.getConditionLimit()));
                name.setText("满" + s1 + "减" + s2 + "元");
                price.setText(setMoneyIconSize(s2));
            } else {
                btn.setEnabled(false);
            }

        }
    }

    public class FeightAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public FeightAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.button12, item);

        }
    }

    class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showImage1() {
            Logger.getLogger(this.getClass()).d("JavaScriptInterface showImage1");
        }

        /**
         * Called from page script through the WebView bridge, not on the UI thread. Null or empty
         * URLs are ignored.
         */
        @JavascriptInterface
        public void showImage(String imgurl) {
            Logger.getLogger(this.getClass()).d("JavaScriptInterface showImage");

            if (imgurl == null || imgurl.length() == 0) {
                return;
            }
            // Opens the image viewer with a one-element list starting at index 0, loading from the
            // network rather than local storage, with sharing enabled.
            Intent intent = new Intent(Goods_Online_Detail_View.this, ImageDetailShow.class);
            ArrayList<String> imgs = new ArrayList<>();
            imgs.add(imgurl);
            intent.putExtra("thisPicUrl", imgs);
            intent.putExtra("number", 0);
            intent.putExtra("showShareBtn", true);
            intent.putExtra("isSDCard", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }

        /**
         * Annotated so that page script calling toString on the bridge object gets this fixed
         * name.
         */
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }
    }
}
