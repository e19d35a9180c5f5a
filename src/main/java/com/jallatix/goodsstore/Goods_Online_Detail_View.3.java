package com.jallatix.goodsstore;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.ImageDetailOnlySpecinfoShowActivity;
import com.jallatix.banner.BannerListBean;
import com.jallatix.banner.BannerView;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.goodsstore.model.SpecSkuBoListBean;
import com.jallatix.models.BrandFlagBean;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

/**
 * Product detail screen. It links the image banner to the spec image strip and loads the brand
 * flag and the first comment.
 */
public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {
    Handler handler;
    private productModel pmodel;
    private DeliveryProductBean dpmodel;
    private BannerView bannerView;
    private TextView to_get_city_freight;
    private String list;
    private RelativeLayout head_spec_image_layout;
    private ImageView img_spec_image_more;
    private RelativeLayout rel_spec_image_layout;
    private LinearLayoutManager layoutManager;
    private LinearLayout ll_comment;
    private TextView tv_comment_name;
    private TextView tv_comment_content;
    private TextView tv_comment_count;
    private View view_line_comment;
    private ImageView img_pinpai;
    /**
     * 商品规格名称图image
     */
    private SpecImageAdapter specImageAdapter;
    private String relateOrderId;

    String shopId = "";
    String productID;
    String goodsId;
    int isJuFlag;
    String juprice;
    String goodsTitle;

    private boolean isHaveVideo;

    // bannerView 上的图片地址列表，供点击浏览大图
    ArrayList<String> listPicture = new ArrayList<>();
    String priceType = "";
    long vipPriceLong = 0;
    /*
    bannerview轮播数据
    */
    private List<BannerListBean> bannerListBeans = new ArrayList<>();
    private boolean isWeightetc = false;

    private boolean isBanner = false;

    private List<SpecSkuBoListBean> specSkuBoListBeanList = new ArrayList<>();

    /**
     * Spec images take the last speCount positions of bannerListBeans. Banner positions above size
     * - speCount map to spec items.
     */
    private int speCount = 0;

    /**
     * -1 means no spec item is selected. It is passed to the spec image viewer as "selectId".
     */
    private long selectId = -1;
    private boolean isImgSelect = true;


    private void getBrandFlag() {
        String path = MyString.APP_SERVER_PATH + "wwwapi/shop/getbrandflag.html";
        Map<String, Object> param = new HashMap<>();
        param.put("shopIds", shopId);
        initXutils.Get(path, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BrandFlagBean brandFlagBean = JSON.parseObject(result, BrandFlagBean.class);
                // A response that does not parse into a bean is ignored, and the badge keeps its
                // current state.
                if (brandFlagBean == null) return;
                if (brandFlagBean.isSuccess()) {
                    List<String> shopIdstrue = brandFlagBean.getShopIdstrue();
                    if (shopIdstrue != null && shopIdstrue.size() > 0) {
                        // Only one shopId is sent, so only the first returned entry is checked. An
                        // empty string hides the badge.
                        img_pinpai.setVisibility(TextUtils.isEmpty(shopIdstrue.get(0)) ? View.GONE : View.VISIBLE);
                        handler.sendEmptyMessage(8001);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void getCommentData() {
        String path = MyString.APP_SERVER_PATH + "product/getProductRate.html";
        Map<String, Object> param = new HashMap<>();
        // Only the first page is requested. The first rate is shown, and the total count comes
        // from the response.
        param.put("cpage", "1");
        param.put("productId", productID);
        param.put("shopId", shopId);
        initXutils.Get(path, param, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GoodsCommentBean goodsCommentBean = JSON.parseObject(result, GoodsCommentBean.class);
                if (goodsCommentBean.getCode() == 0 && goodsCommentBean.getData() != null) {
                    List<GoodsCommentBean.DataBean.RateListBean> rateList = goodsCommentBean.getData().getRateList();
                    if (rateList != null && rateList.size() > 0) {
                        ll_comment.setVisibility(View.VISIBLE);
                        view_line_comment.setVisibility(View.VISIBLE);
                        GoodsCommentBean.DataBean.RateListBean rateListBean = rateList.get(0);

                        tv_comment_count.setText("订单评价(" + goodsCommentBean.getData().getTotalNum() + ")");
                        tv_comment_name.setText(rateListBean.getNick());
                        tv_comment_content.setText(rateListBean.getContent());
                    } else {
                        ll_comment.setVisibility(View.GONE);
                        view_line_comment.setVisibility(View.GONE);
                    }
                } else {
                    ll_comment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network or parse error the comment block stays hidden.
                ll_comment.setVisibility(View.GONE);
            }
        });
    }

    private void setBanner(List<BannerListBean> images) {
        bannerView = findViewById(com.jallatix.shopapp.R.id.my_banner_view);
        bannerView.setData(images);
        bannerView.setNum(images.size());
        bannerView.isAutoPlay(false);
        // Records that the banner has been set up.
        isBanner = true;
        bannerView.setOnBannerListener(new BannerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks do nothing when goodsflag is "0" and secrecy is empty, "0" or "2".
                if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag()) && (TextUtils.isEmpty(pmodel.getSecrecy()) || "0".equals(pmodel.getSecrecy()) || "2".equals(pmodel.getSecrecy()))) {
                    return;
                }

                // A negative position opens the first image.
                if (position < 0) {
                    bannerClickListen(0);
                } else {
                    bannerClickListen(position);
                }
            }
        });
        bannerView.setOnBannerItemSelectedListener(new BannerView.OnBannerItemSelectedListener() {
            @Override
            public void onBannerItemSelected(int position, boolean isImg) {
                // Spec syncing only runs once the spec strip header exists.
                if (head_spec_image_layout != null) {
                    // Example: 10 banner entries with speCount 3. Positions up to 7 select the
                    // main image header and clear every spec selection. Positions 8 to 10 select a
                    // spec item.
                    if (position <= bannerListBeans.size() - speCount) {
                        head_spec_image_layout.setBackgroundResource(com.jallatix.shopapp.R.drawable.button_border_red_c);
                        isImgSelect = true;
                        for (int i = 0; i < specSkuBoListBeanList.size(); i++) {
                            specSkuBoListBeanList.get(i).setSelect(false);
                        }
                        selectId = -1;
                        specImageAdapter.notifyDataSetChanged();
                        layoutManager.scrollToPosition(0);
                    } else if (position > bannerListBeans.size() - speCount && position <= bannerListBeans.size()) {
                        head_spec_image_layout.setBackgroundResource(com.jallatix.shopapp.R.drawable.button_border_transparent_c);
                        isImgSelect = false;
                        for (int i = 0; i < specSkuBoListBeanList.size(); i++) {
                            specSkuBoListBeanList.get(i).setSelect(false);
                        }
                        // This converts the banner position to a 1-based spec position, so
                        // position 9 becomes 2. The next line subtracts 1 to get list index 1.
                        position = position - (bannerListBeans.size() - speCount);
                        specSkuBoListBeanList.get(position - 1).setSelect(true);
                        selectId = specSkuBoListBeanList.get(position - 1).getSpecificationNameOneId();
                        specImageAdapter.notifyDataSetChanged();
                        if (img_spec_image_more.getVisibility() == View.VISIBLE) {
                            // The number of 40dp items that fit in the screen width minus 100dp,
                            // halved, using integer division. For a 1080px screen at density 3:
                            // (1080 - 300) / 120 = 6, then 6 / 2 = 3.
                            int half = (DisplayUtils.getScreenWidthPixels(Goods_Online_Detail_View.this) - DensityUtils.dp2px(x.app(), 100.0F)) / DensityUtils.dp2px(x.app(), 40.0F) / 2;
                            // Positions equal to half, or from speCount - half upward, leave the
                            // strip where it is.
                            if (position < half) {
                                layoutManager.scrollToPosition(position);
                            } else if (position > half && position < speCount - half) {
                                layoutManager.scrollToPosition(position + half);
                            }
                        }
                    }
                }
            }
        });
    }

    private void bannerClickListen(int number) {

        // When the spec strip is visible, the spec-aware viewer opens with the spec lists and the
        // selection. Otherwise only listPicture is shown.
        if (rel_spec_image_layout.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent(Goods_Online_Detail_View.this, ImageDetailOnlySpecinfoShowActivity.class);
            // With a video present, the index is clamped to at least 0. Without one, it is passed
            // unchanged.
            if (isHaveVideo) {
                if (number > 0) {
                    intent.putExtra("number", number);
                } else {
                    intent.putExtra("number", 0);
                }
            } else {
                intent.putExtra("number", number);
            }
            intent.putExtra("goodsTitle", goodsTitle);
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("pmodel", pmodel);
            intent.putExtra("relateOrderId", relateOrderId);
            intent.putExtra("selectId", selectId);
            intent.putExtra("cityFreight", to_get_city_freight.getText().toString());
            intent.putExtra("bannerListBeans", (Serializable) bannerListBeans);
            intent.putExtra("specSkuBoListBeanList", (Serializable) specSkuBoListBeanList);

            long vipPriceResult = 0;

            // "goodsPrice" is only added when the full detail chain is non-null.
            if (pmodel != null && pmodel.getDetail() != null && pmodel.getDetail().getProductDetailVO() != null) {
                // When priceType is "0" the price stays 0. Otherwise the ju price wins when
                // isJuFlag is 1, then a positive vipPriceLong, then the sell price.
                if (!"0".equals(priceType)) {
                    if (isJuFlag == 1) {
                        // juprice must hold a whole number, or Long.parseLong throws
                        // NumberFormatException.
                        vipPriceResult = Long.parseLong(juprice);
                    } else if (vipPriceLong > 0) {
                        vipPriceResult = vipPriceLong;
                    } else {
                        // Weight-based goods take the sell price from dpmodel's one-piece shipping
                        // data instead of pmodel.
                        vipPriceResult = isWeightetc ? dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice() : pmodel.getDetail().getProductDetailVO().getSellPrice();
                    }
                }
                intent.putExtra("goodsPrice", String.format("%s", getResultPriceCntainsQi(vipPriceResult)));
            }
            startActivity(intent);
            overridePendingTransition(com.jallatix.shopapp.R.anim.push_left_in, com.jallatix.shopapp.R.anim.push_left_out);
        } else {
            targetImageShow(number, true, listPicture);
        }
    }
}
