package com.jallatix.goodsstore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.activity.ImageDetailGoodsShow;
import com.jallatix.banner.BannerListBean;
import com.jallatix.banner.BannerView;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.model.FastRefundBean;
import com.jallatix.goodsstore.model.SpecSkuBoListBean;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {
    private TextView xiajiaShopShowBtn;

    String goodsId, goodsTitle;
    String juprice;
    int isJuFlag;

    private boolean updateStatusBarState;
    private Activity mActivity;
    /**
     * 是否是称重商品
     */
    private boolean isWeightetc = false;
    private boolean isHaveVideo;

    //数据对象
    private productModel pmodel;
    private DeliveryProductBean dpmodel;

    List<productModel.PropertyListBean> propertyList = new ArrayList<>();

    private String shopName, shopAddress, mobile, telephone;

    Dialog dialog;
    private LinearLayout xiajiaBgLayout;
    private FrameLayout xiajiaLayout;
    String shopId = "";
    private TextView xiajia_tuijian_tv;
    private RelativeLayout xiajia_shop_layout;
    private View xiajia_shop_layout_sprite;
    private View xiajia_tuijian_sprite;
    private TextView xiajiaShopNameTv, xiajiaShopAddressTv;
    private ImageView goTop_image;

    private Toolbar toolbar;
    private ImageView goodsinfo_more;

    LayoutInflater inflater;
    /**
     * 0 is a quote price and 1 is a fixed price. Elsewhere "3" is also treated as a single-level
     * property type.
     */
    String priceType = "";//类型：0 - 报价，1 - 固定价格
    /*  VIP专享价格标识    */
    long vipPriceLong = 0;
    private BannerView bannerView;

    private List<BannerListBean> bannerListBeans = new ArrayList<>();

    private List<FastRefundBean.DataBean> fastList = new ArrayList<>();
    private List<SpecSkuBoListBean> specSkuBoListBeanList = new ArrayList<>();
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList = new ArrayList<>();
    private NestedScrollView nestedXiajiaScrollView;
    private ImageView goods_detail_back_bt;
    public String DetailproductId;
    private RecyclerView recy_spec_image_view;
    private RelativeLayout rel_spec_image_layout;
    private RelativeLayout head_spec_image_layout;
    private ImageView img_spec_image_more;
    private SpecImageAdapter specImageAdapter;
    private int speCount = 0;

    private void chatSeller() {
        // This local dialog shadows the dialog field, so the IM button below dismisses this sheet
        // only.
        Dialog dialog = new Dialog(Goods_Online_Detail_View.this, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.chat_connect_seller_dialog, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(x.app());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.map_switch_anim1);

        Button btnPhone = (Button) view.findViewById(R.id.button17);
        btnPhone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The mobile number is preferred over the landline. A toast is shown only when
                // both are empty.
                if (!TextUtils.isEmpty(mobile)) {//有商城电话
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(telephone)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + telephone));
                    startActivity(intent);
                } else {
                    DefaultToast.shortToast(x.app(), "商家暂时没有留下联系电话！");
                }
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.textView176);
        // Quote-priced goods get a different explanation from goods that simply cannot be ordered
        // directly.
        if ("0".equals(priceType)) {
            textView.setText("此商品无固定价格，按需报价，请联系商家");
        } else {
            textView.setText("此商品暂不支持直接下单，可联系商家购买");
        }


        Button btnIm = (Button) view.findViewById(R.id.button18);
        btnIm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {


                // Contact with one's own shop is refused by comparing shop names. User.shopName
                // must not be null, or equals throws.
                if (User.shopName.equals(shopName)) {
                    Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
                } else {
                    relatedUserDialog();
                    dialog.dismiss();
                }


            }
        });

        dialog.show();
    }


    /**
     * With one property list this is the number of its values. With two it is their product, e.g.
     * 3 colours × 4 sizes = 12. A null list, an empty list, or more than two lists gives 0.
     */
    private int propertySize(List<productModel.PropertyListBean> propertyList) {
        //属性1*属性2
        int total = 0;

        if (propertyList != null && propertyList.size() == 1) {
            total = propertyList.get(0).getCvalueList().size();
        } else if (propertyList != null && propertyList.size() == 2) {
            total = propertyList.get(0).getCvalueList().size() * propertyList.get(1).getCvalueList().size();
        }

        return total;
    }

    //下架
    private void initXiajia() {

        xiajiaBgLayout = findViewById(R.id.xiajia_bg_view);
        // The off-shelf background starts hidden.
        xiajiaBgLayout.setVisibility(View.GONE);

        xiajiaLayout = (FrameLayout) findViewById(R.id.product_xiajia_layout);

        xiajia_tuijian_tv = (TextView) findViewById(R.id.xiajia_tuijian_tv);
        xiajia_shop_layout = (RelativeLayout) findViewById(R.id.xiajia_shop_layout);

        xiajia_shop_layout_sprite = (View) findViewById(R.id.xiajia_shop_layout_sprite);
        xiajia_tuijian_sprite = (View) findViewById(R.id.xiajia_tuijian_sprite);
        xiajiaShopNameTv = (TextView) findViewById(R.id.goods_detail_xiajia_shopname);
        xiajiaShopAddressTv = (TextView) findViewById(R.id.goods_detail_xiajia_shopaddress);
        xiajiaShopShowBtn = (TextView) findViewById(R.id.goods_detail_xiajia_right_img);
        xiajiaShopShowBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent i = new Intent(Goods_Online_Detail_View.this, StoreDetailViewActivity.class);
                i.putExtra("shopid", shopId);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        nestedXiajiaScrollView = (NestedScrollView) findViewById(R.id.xiajia_nestscoll);
        nestedXiajiaScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // ImmersionBar is bound to mActivity, so scroll events that arrive after the
                // activity is destroyed are ignored.
                if (mActivity != null && !mActivity.isDestroyed() && toolbar != null) { //判断mActivity是否为null
                    if (scrollY > 500) { //大于500

                        // The opaque bar styling and the go-top button are applied only on the
                        // first scroll event past 500. While the page stays past 500 the flag
                        // remains false, so ImmersionBar is not re-initialised on every event.
                        if (updateStatusBarState) {
                            goTop_image.setVisibility(View.VISIBLE);
                            goods_detail_back_bt.getBackground().setAlpha(0);

                            //设置状态栏颜色
                            ImmersionBar.with(mActivity)
                                    .statusBarColorTransform(R.color.orangefont)  //状态栏变色后的颜色
                                    .addViewSupportTransformColor(toolbar)        //需要设置同样状态栏颜色的View
                                    .statusBarDarkFont(false, 0.1f)
                                    .barAlpha(1f)
                                    .init();

                        }
                        updateStatusBarState = false;

                    } else {
                        // Below 500 px of scroll the bars fade in proportionally. A scrollY of 250
                        // gives 0.5, and the back button background gets 255 - 127.5, cast to 127.
                        float persent = (float) scrollY / 500;    //0 - 1

                        //设置状态栏颜色
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)  //状态栏变色后的颜色
                                .addViewSupportTransformColor(toolbar)        //需要设置同样状态栏颜色的View
                                .barAlpha(persent)
                                .statusBarDarkFont(true, persent)
                                .statusBarAlpha(persent)
                                .init();

                        int setAlpha = (int) (255 - (persent * 255));
                        Logger.getLogger(getClass()).d("alpha =%ssetAlpha =%s", persent, setAlpha);
                        goods_detail_back_bt.getBackground().setAlpha(setAlpha);
                        goTop_image.setVisibility(View.GONE);

                        // Set to true so that the next crossing past 500 applies the opaque
                        // styling again.
                        updateStatusBarState = true;
                    }
                }

            }
        });

    }

    private void setXiajia() {
        xiajiaLayout.setVisibility(View.VISIBLE);
        // The "more" menu is hidden for off-shelf goods.
        goodsinfo_more.setVisibility(View.GONE);


        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            xiajiaShopNameTv.setText(pmodel.getShopinfo().getShop().getShopName());
            shopAddress = pmodel.getShopinfo().getShop().getMarketInfo();
            if (!TextUtils.isEmpty(shopAddress)) {
                xiajiaShopAddressTv.setText("地址:" + shopAddress);
            }
            // shopId is set only when shop info exists. Otherwise the shop row is hidden and
            // shopId keeps its initial empty value.
            shopId = pmodel.getShopinfo().getShop().getShopId();

        } else {//下架没有商店信息
            xiajia_shop_layout.setVisibility(View.GONE);
            xiajia_shop_layout_sprite.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers this on the main thread, so it may touch the banner directly. Only
     * "poster_click" is handled, and it opens banner item 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessageBean event) {
        if ("poster_click".equals(event.getData())) {
            bannerClickListen(0);
        }
    }


    //图片点击
    public void targetImageShow(int i, boolean b, ArrayList<String> extraImages) {
        //goodsImages isFromBanner number propertyList priceList

        Intent file = new Intent(this, ImageDetailGoodsShow.class);
        file.putExtra("goodsImages", extraImages);
        file.putExtra("isFromBanner", b);

        // With a video in the gallery a negative index is clamped to 0. Without one, the index is
        // passed through unchanged.
        if (isHaveVideo) {
            if (i > 0) {
                file.putExtra("number", i);
            } else {
                file.putExtra("number", 0);
            }
        } else {
            file.putExtra("number", i);
        }
        file.putExtra("goodsTitle", goodsTitle);
        file.putExtra("goodsId", goodsId);

        if (pmodel != null && pmodel.getDetail() != null && pmodel.getDetail().getProductDetailVO() != null) {
            // Price precedence runs quote price, then the isJuFlag price, then the VIP price, then
            // the weighed-goods or normal sell price. Quote goods get 0, which
            // getResultPriceCntainsQi turns into an empty string.
            long price = 0;
            if ("0".equals(priceType)) {
                price = 0;
            } else if (isJuFlag == 1) {
                // Long.parseLong throws if juprice is null or not a whole number, so juprice must
                // hold digits whenever isJuFlag is 1.
                price = Long.parseLong(juprice);
            } else if (vipPriceLong > 0) {
                price = vipPriceLong;
            } else {
                if (isWeightetc) {
                    // Weighed goods take their price from dpmodel, so dpmodel must be loaded
                    // whenever isWeightetc is true.
                    price = dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice();
                } else {
                    price = pmodel.getDetail().getProductDetailVO().getSellPrice();
                }
            }
            file.putExtra("goodsPrice", String.format("%s", getResultPriceCntainsQi(price)));
        }

        startActivity(file);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    public void targetPropertyImageShow(int i, ArrayList<String> staticImages, ArrayList<String> forpropertyList, String propertyString, ArrayList<String> priceLists, String price) {
        //goodsImages isFromBanner number propertyList priceList

        Intent file = new Intent(this, ImageDetailGoodsShow.class);
        file.putExtra("goodsImages", staticImages);
        file.putExtra("priceList", priceLists);
        file.putExtra("propertyList", forpropertyList);
        file.putExtra("isFromBanner", false);
        file.putExtra("number", i);
        file.putExtra("goodsTitle", goodsTitle); //拿到的标题
        file.putExtra("goodsId", DetailproductId);//拿到的id
        file.putExtra("goodsProperty", propertyString);//拿到的属性
        file.putExtra("goodsPrice", price);//拿到的价格

        this.startActivity(file);
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    //功能：价格显示   参数：价格-分
    //注意：显示价格xx.xx     容错：无效价格返回空""   添加条件，固定价格
    public String getResultPriceCntainsQi(long priceFen) {
        // Zero or negative prices count as invalid and produce an empty string rather than "¥0".
        if (priceFen <= 0) {
            return "";
        }
        // The "起" suffix marks a starting price. It is added only for fixed-price goods that have
        // more than one price tier and are not isJuFlag or weighed goods. pmodel.getDetail() must
        // be non-null here.
        if (isJuFlag == 0 && "1".equals(priceType) && pmodel.getDetail().getSdiProductsPriceList().size() > 1 && !isWeightetc) { //非聚货区商品&&阶梯价格商品&&非称重
            return String.format("¥%s起", AmountUtils.changeF2Y(priceFen));
        } else {
            return String.format("¥%s", AmountUtils.changeF2Y(priceFen));
        }
    }

    /**
     * An empty list gives an empty builder. If all prices are equal a single price is shown,
     * otherwise "min~max".
     */
    private SpannableStringBuilder getQJPrice(List<Long> price) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (price.size() > 0) {
            if (Collections.min(price).equals(Collections.max(price))) {
                spannableStringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(price))));
            } else {
                spannableStringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(price))));
                spannableStringBuilder.append("~");
                spannableStringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.max(price))));
            }
        }
        return spannableStringBuilder;
    }


    private void setSpecImageInfo(List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList) {
        // The list is cleared first so repeated calls do not duplicate thumbnails.
        specSkuBoListBeanList.clear();
        // Spec pictures are collected only when there is exactly one first-dimension property, or
        // when priceType is "3". SKUs without a picture are skipped.
        if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()
                || "3".equals(priceType)) {//一级属性
            if (carSkuBoList.size() > 0) {
                for (int i = 0; i < carSkuBoList.size(); i++) {
                    if (!TextUtils.isEmpty(carSkuBoList.get(i).getPicture())) {
                        SpecSkuBoListBean specSkuBoListBean = new SpecSkuBoListBean();
                        specSkuBoListBean.setId(carSkuBoList.get(i).getId());
                        specSkuBoListBean.setBuyNum(carSkuBoList.get(i).getBuyNum());
                        specSkuBoListBean.setItemCount(carSkuBoList.get(i).getItemCount());
                        specSkuBoListBean.setPicture(carSkuBoList.get(i).getPicture());
                        specSkuBoListBean.setOriginPrice(carSkuBoList.get(i).getOriginPrice());
                        specSkuBoListBean.setPrice(carSkuBoList.get(i).getPrice());
                        specSkuBoListBean.setProductId(carSkuBoList.get(i).getProductId());
                        specSkuBoListBean.setPropertyNames(carSkuBoList.get(i).getPropertyNames());
                        specSkuBoListBean.setPropertyValues(carSkuBoList.get(i).getPropertyValues());
                        specSkuBoListBean.setSkuCode(carSkuBoList.get(i).getSkuCode());
                        specSkuBoListBean.setSpecificationNameOne(carSkuBoList.get(i).getSpecificationNameOne());
                        specSkuBoListBean.setSpecificationNameOneId(carSkuBoList.get(i).getSpecificationNameOneId());
                        specSkuBoListBean.setStock(carSkuBoList.get(i).getStock());
                        specSkuBoListBean.setVipPrice(carSkuBoList.get(i).getVipPrice());
                        specSkuBoListBean.setSpecificationNameTwo(carSkuBoList.get(i).getSpecificationNameTwo());
                        specSkuBoListBean.setSpecificationNameTwoId(carSkuBoList.get(i).getSpecificationNameTwoId());
                        specSkuBoListBean.setSelect(false);
                        specSkuBoListBeanList.add(specSkuBoListBean);
                    }
                }
            }

        }

        // When no SKU has a picture, the whole spec-image row is hidden.
        if (specSkuBoListBeanList.size() > 0) {
            rel_spec_image_layout.setVisibility(View.VISIBLE);

            // The header cell shows the product's main picture, and tapping it moves the banner to
            // item 1.
            View inflate = inflater.inflate(R.layout.item_head_goods_detail_spec_image_layout, null, false);
            ImageView image_head_spec_view = inflate.findViewById(R.id.image_head_spec_view);
            head_spec_image_layout = inflate.findViewById(R.id.head_spec_image_layout);
            Glide.with(x.app()).load(MyString.getGlideUrl(pmodel.getDetail().getProductDetailVO().getPicture3()))
                    .centerCrop().override(DensityUtils.dp2px(x.app(), 40), DensityUtils.dp2px(x.app(), 40))
                    .placeholder(R.drawable.default_pic_loading)
                    .into(image_head_spec_view);

            image_head_spec_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerView.setCurrentItemClick(1);
                }
            });
            specImageAdapter = new SpecImageAdapter(this, inflate);
            specImageAdapter.setDatas(specSkuBoListBeanList);

            recy_spec_image_view.setAdapter(specImageAdapter);
            specImageAdapter.notifyDataSetChanged();
            int screenWidthPixels = DisplayUtils.getScreenWidthPixels(this);
            // 135dp是默认布局长度，50dp为item布局长度
            if (DensityUtils.dp2px(x.app(), 50) * specSkuBoListBeanList.size() + DensityUtils.dp2px(x.app(), 135) < screenWidthPixels) {
                img_spec_image_more.setVisibility(View.GONE);
            } else {
                img_spec_image_more.setVisibility(View.VISIBLE);
            }


            specImageAdapter.setOnItemClickListener(new SpecImageAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    if (postion >= 0 && postion <= specSkuBoListBeanList.size()) {
                        // The spec pictures sit at the end of the banner, so their banner index is
                        // the tapped position plus the number of banner items before them. For
                        // example, 8 banner items with speCount 3 map position 0 to banner item 5.
                        int pos = postion + (bannerListBeans.size() - speCount);
                        bannerView.setCurrentItemClick(pos);
                    }
                    // The item animator is removed only for this refresh so the selection change
                    // redraws without the default change animation, then it is restored for later
                    // updates.
                    recy_spec_image_view.setItemAnimator(null);
                    specImageAdapter.notifyDataSetChanged();
                    recy_spec_image_view.setItemAnimator(new DefaultItemAnimator());
                }
            });
        } else {
            rel_spec_image_layout.setVisibility(View.GONE);
        }

    }


    //商品详情
    private void getProductShowInfo() {
        // The request is sent only when shop info is present. The map values are passed straight
        // from the product model, and the shop inside the shop info is read without a check.
        if (pmodel != null && pmodel.getShopinfo() != null) {
            Map params = new HashMap<>();
            params.put("isRefund", pmodel.getDetail().getProductDetailVO().getIsRefund());
            params.put("invoiceFlag", pmodel.getShopinfo().getShop().getInvoiceFlag());
            params.put("deliveryPromise", pmodel.getDetail().getProductDetailVO().getDeliveryPromise());
            params.put("quickRefund", pmodel.getQuickRefund());
            params.put("exchangeService", pmodel.getExchangeService());
            params.put("fee", pmodel.getDetail().getProductDetailVO().getRefundShippingFee());
            params.put("productId", DetailproductId);
            XUtilsHttp.Get(MyString.APP_SERVER_PATH + "product/showInfo.htm", params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    FastRefundBean fastRefundBean = JSON.parseObject(result, FastRefundBean.class);
                    // fastList is replaced only for code 0 with a non-empty info list. Any other
                    // result or an error leaves the previous contents in place.
                    if (fastRefundBean.getCode() == 0) {
                        if (fastRefundBean.getData().getInfo().size() > 0) {
                            fastList.clear();
                            fastList.add(fastRefundBean.getData());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }
}
