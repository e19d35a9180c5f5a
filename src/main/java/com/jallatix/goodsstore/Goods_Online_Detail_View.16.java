package com.jallatix.goodsstore;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallatix.banner.BannerListBean;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.model.BuyerCommentProBean;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shop.model.TuijianProModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {
    TextView to_select_city;
    TextView tv_fawang;
    private TextView yiwujia_min;
    private TextView yiwujia_min_jiage;
    private TextView yiwujia_min_metric;
    private TextView yiwujia_max;
    private TextView yiwujia_max_jiage;

    private TextView yiwujia_modle;
    private TextView yiwujia_modle_jiage;

    private TextView yiwujia_tv_num_and_dis;
    private TextView yiwujia_tv_price_start_text;
    private TextView tv_secrecy_start_text;
    private RecyclerView shopProRecommendRecy;

    private TextView tv_tab_xiangsi;//tab，商品详情里的相似商品
    private LinearLayout ll_xiangsi_layout;//tab，相似商品与店铺推荐总的布局
    private TextView tv_tab_tuijian;//tab，商品详情里的推荐商品
    private List<BannerListBean> bannerListBeans = new ArrayList<>();//首图


    private TextView gotnum_goods_detail;
    private LinearLayout ProductInformationLoadingView;//商品数据加载中

    private TextView to_get_city_freight;
    private TextView to_get_city_freightid;

    private LinearLayout saleMethodLayout;//销售方式
    private LinearLayout ll_feight_info;//（商品运费信息布局）
    private ImageView image_feight_info;//（商品运费信息）
    private LinearLayout ll_modle_layout;
    private LinearLayout ll_max_layout;
    private LinearLayout ll_min_c_layout;
    private DeliveryProductBean dpmodel;//one piece shipping detail

    private RecyclerView goods_detail_goodsxiangsi;//相似商品

    private SimilarProAdapter similarProAdapter;
    private TuijianProAdapter tuijianListAdapter;

    private int unitConversion = 1;

    private RelativeLayout rel_spec_image_layout;
    private int speCount = 0;

    public String DetailproductId;

    private boolean isSaleMethodBatch;
    String metric = "";
    private String minNumber;
    long startNumber0;
    String priceType = "";

    private String list;

    private productModel pmodel;

    /**
     * Fills the price and start-quantity views from the one-piece-shipping detail in dpmodel. It
     * then overrides the start text from pmodel when a unit conversion exists. dpmodel, pmodel and
     * all the view fields must already be set. A priceType other than "1", "2", "3" or "5" leaves
     * the price views as they were.
     */
    private void setDeliveryUIData() {
        long beginNumber;//起订量
        Long vipPrice;//规格的vip价

        // A visible spec image layout means spec pictures were merged into the banner list. Hide
        // the layout, reset speCount and drop those pictures before re-setting the banner.
        if (rel_spec_image_layout.getVisibility() == View.VISIBLE) {
            rel_spec_image_layout.setVisibility(View.GONE);
            speCount = 0;
            //去除图集中规格图
            Iterator<BannerListBean> iterator = bannerListBeans.iterator();
            while (iterator.hasNext()) {
                BannerListBean next = iterator.next();
                if (next.isSpec()) {
                    // Removal goes through the iterator, because removing from bannerListBeans
                    // inside the loop would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
            setBanner(bannerListBeans);
        }

        beginNumber = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
        // A start quantity of 0 is shown as 1, so the text reads "1" + metric + "起购" rather than
        // "0…".
        if (0L == beginNumber) {
            beginNumber = 1L;
        }

        if (priceType.equals("1") || priceType.equals("2")) {

            yiwujia_tv_price_start_text.setText(beginNumber + metric + "起购");
            tv_secrecy_start_text.setText(beginNumber + metric + "起购");
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            // startNumber0 keeps the raw getBeginNumber value, so it can be 0 while minNumber is
            // "1".
            startNumber0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
            long newSellPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShipping().getSellPrice();
            minNumber = String.valueOf(beginNumber);
            //第一个价格消失
            yiwujia_min.setText("");
            yiwujia_min_metric.setText("");
            //第一个价格显示在第二个位置
            yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.changeF2Y(Long.valueOf(newSellPrice))));
            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);
            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);

            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            // With only one price shown, the min block gets a 10dp left margin and left gravity
            // instead of sharing the row with the other price blocks.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(x.app(), 10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (priceType.equals("3")) {

            startNumber0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
            long newSellPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShipping().getSellPrice();
            minNumber = String.valueOf(beginNumber);
            yiwujia_min.setText("");
            // With SKUs present, the shown price comes from their VIP prices through getQJPrice.
            // Without them it falls back to the single sell price.
            if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList() != null) {
                List<Long> listPrice = new ArrayList<>();

                for (int k = 0; k < dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size(); k++) {
                    vipPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(k).getVipPrice();
                    listPrice.add(vipPrice);
                }
                yiwujia_min_jiage.setText(getQJPrice(listPrice));
            } else {
                yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(newSellPrice)));
            }

            yiwujia_tv_price_start_text.setText(beginNumber + metric + "起购");
            tv_secrecy_start_text.setText(beginNumber + metric + "起购");
            yiwujia_min.setVisibility(View.GONE);
            yiwujia_min_jiage.setVisibility(View.VISIBLE);
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            yiwujia_modle.setVisibility(View.GONE);
            yiwujia_modle_jiage.setVisibility(View.GONE);
            ll_modle_layout.setVisibility(View.GONE);
            ll_max_layout.setVisibility(View.GONE);
            yiwujia_max.setVisibility(View.GONE);
            yiwujia_max_jiage.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_min_c_layout.getLayoutParams();
            params.setMargins(DensityUtils.dp2px(x.app(), 10), 0, 0, 0);
            ll_min_c_layout.setLayoutParams(params);
            ll_min_c_layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        } else if (priceType.equals("5")) {
            yiwujia_tv_num_and_dis.setVisibility(View.GONE);
            // If the SKU list is null, yiwujia_min_jiage keeps whatever text it had before this
            // call.
            if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList() != null) {
                List<Long> listPirce = new ArrayList<>();
                for (int j = 0; j < dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size(); j++) {
                    vipPrice = dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(j).getVipPrice();
                    listPirce.add(vipPrice);
                }

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // Collections.min and max throw NoSuchElementException on an empty list and
                // NullPointerException on a null element, so each SKU must carry a VIP price. For
                // VIP prices 1500, 1200, 1800 the text is the formatted 1200, then "~", then the
                // formatted 1800. If every SKU has the same price, only one formatted amount is
                // shown.
                if (Collections.min(listPirce).equals(Collections.max(listPirce))) {
                    yiwujia_min_jiage.setText(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(listPirce))));
                } else {
                    stringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.min(listPirce))));
                    stringBuilder.append("~");
                    stringBuilder.append(MyString.setMoneyIconAndNumSize(AmountUtils.newChangeF2Y(Collections.max(listPirce))));
                    yiwujia_min_jiage.setText(stringBuilder);
                }
            }
            yiwujia_tv_price_start_text.setText(beginNumber + metric + "起购");
            tv_secrecy_start_text.setText(beginNumber + metric + "起购");
            yiwujia_tv_price_start_text.setVisibility(View.VISIBLE);
        }

        gotnum_goods_detail.setGravity(Gravity.LEFT);
        ProductInformationLoadingView.setVisibility(View.GONE);

        // One-piece shipping always shows "免运费". The city selector and freight details are hidden,
        // and the freight row is disabled so it cannot be tapped.
        to_get_city_freightid.setVisibility(View.GONE);
        tv_fawang.setVisibility(View.GONE);
        to_select_city.setVisibility(View.GONE);
        image_feight_info.setVisibility(View.GONE);
        ll_feight_info.setEnabled(false);
        to_get_city_freight.setText("免运费");


        // This has to run after the priceType branches, because it replaces the start text they
        // set. It applies only when both the stock instruction and the unit conversion are
        // non-null. A non-numeric conversion falls back to 1.
        if (pmodel.getOrderStockInstruction() != null) {
            if (!(pmodel.getUnitConversion() == null)) {
                saleMethodLayout.setVisibility(View.GONE);//销售方式
                yiwujia_tv_price_start_text.setText(pmodel.getOrderStockInstruction());
                isSaleMethodBatch = true;
                if (MyString.isNumeric(pmodel.getUnitConversion())) {
                    unitConversion = Integer.valueOf(pmodel.getUnitConversion());
                } else {
                    unitConversion = 1;
                }
            }
        }

        getProductShowInfo();

    }

    /**
     * 初始化相似商品与店铺推荐
     */
    private void initShopProRecommend() {

        ll_xiangsi_layout = (LinearLayout) findViewById(R.id.ll_xiangsi_layout);
        tv_tab_xiangsi = (TextView) findViewById(R.id.tv_tab_xiangsi);
        tv_tab_xiangsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab is red (#e7413a) and the other is grey (#666666), and only the
                // matching list is visible.
                tv_tab_xiangsi.setTextColor(Color.parseColor("#e7413a"));
                tv_tab_tuijian.setTextColor(Color.parseColor("#666666"));
                goods_detail_goodsxiangsi.setVisibility(View.VISIBLE);
                shopProRecommendRecy.setVisibility(View.GONE);
            }
        });
        tv_tab_tuijian = (TextView) findViewById(R.id.tv_tab_tuijian);
        tv_tab_tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tab_xiangsi.setTextColor(Color.parseColor("#666666"));
                tv_tab_tuijian.setTextColor(Color.parseColor("#e7413a"));
                goods_detail_goodsxiangsi.setVisibility(View.GONE);
                shopProRecommendRecy.setVisibility(View.VISIBLE);
            }
        });

        //相似商品
        goods_detail_goodsxiangsi = (RecyclerView) findViewById(R.id.goods_detail_goodsxiangsi);
        // Nested scrolling is off so the grid scrolls with the enclosing page rather than on its
        // own.
        goods_detail_goodsxiangsi.setNestedScrollingEnabled(false);
        similarProAdapter = new SimilarProAdapter();
        similarProAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tapped item opens a new instance of this same screen. Its id goes in "shopid",
                // and the preview image and title are passed along. Both lists send identical
                // extras.
                Intent it = new Intent(x.app(), Goods_Online_Detail_View.class);
                it.putExtra("shopid", similarProAdapter.getData().get(position).getId());
                it.putExtra("tj", "app");
                it.putExtra("fromWhere", 61);
                it.putExtra("from", "product_shop");
                it.putExtra("previewImg", MyString.toSelecctImagPath(similarProAdapter.getData().get(position).getPicture2()));
                it.putExtra("title", similarProAdapter.getData().get(position).getTitle());
                startActivity(it);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Both lists use a 3-column grid.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(x.app(), 3);
        goods_detail_goodsxiangsi.setLayoutManager(gridLayoutManager1);
        goods_detail_goodsxiangsi.setAdapter(similarProAdapter);
        getSimilarProData();


        //店铺推荐
        shopProRecommendRecy = (RecyclerView) findViewById(R.id.goods_detail_shangpushangpintuijian);
        shopProRecommendRecy.setNestedScrollingEnabled(false);
        tuijianListAdapter = new TuijianProAdapter();
        tuijianListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent it = new Intent(x.app(), Goods_Online_Detail_View.class);
                it.putExtra("shopid", tuijianListAdapter.getData().get(position).getId());
                it.putExtra("tj", "app");
                it.putExtra("fromWhere", 61);
                it.putExtra("from", "product_shop");
                it.putExtra("previewImg", MyString.toSelecctImagPath(tuijianListAdapter.getData().get(position).getPicture2()));
                it.putExtra("title", tuijianListAdapter.getData().get(position).getTitle());
                startActivity(it);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(x.app(), 3);
        shopProRecommendRecy.setLayoutManager(gridLayoutManager2);
        shopProRecommendRecy.setAdapter(tuijianListAdapter);
    }

    /**
     * 店铺商品推荐
     */
    private void getShopProData() {
        String url = MyString.APP_SERVER_PATH + "product/get_recomment_detail_product.htm";
        Map<String, Object> map = new HashMap<>();

        // Without shop info there is no userId to send, so the request is skipped and the loading
        // view is left as it was.
        if (null == pmodel || pmodel.getShopinfo() == null) {
            return;
        }
        map.put("userId", pmodel.getShopinfo().getShop().getUserId());
        ProductInformationLoadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ProductInformationLoadingView.setVisibility(View.GONE);
                TuijianProModel goodsBean = JSON.parseObject(result, TuijianProModel.class);
                // The loading view is hidden before the isFinishing check, so it is cleared even
                // when the screen is closing.
                if (goodsBean == null || isFinishing()) {
                    return;
                }
                int code = goodsBean.getCode();
                if (code == 0) {

                    // An empty shop list hides the whole tab layout, even when similar goods were
                    // being shown.
                    if (goodsBean.getData().getRecommendList().size() == 0) {
                        shopProRecommendRecy.setVisibility(View.GONE);
                        if (ll_xiangsi_layout.getVisibility() == View.VISIBLE) {
                            ll_xiangsi_layout.setVisibility(View.GONE);
                        }
                        return;
                    }

                    // If the tab layout is visible, the similar tab is the one on show, so shop
                    // items stay hidden until their tab is tapped.
                    if (ll_xiangsi_layout.getVisibility() == View.VISIBLE) {
                        shopProRecommendRecy.setVisibility(View.GONE);
                    } else {
                        shopProRecommendRecy.setVisibility(View.VISIBLE);
                    }
                    tuijianListAdapter.setNewData(goodsBean.getData().getRecommendList());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ProductInformationLoadingView != null) {
                    ProductInformationLoadingView.setVisibility(View.GONE);
                }
                // A failed shop request also hides the whole tab layout.
                if(ll_xiangsi_layout.getVisibility() == View.VISIBLE) {
                    ll_xiangsi_layout.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * 获取相似商品
     */
    private void getSimilarProData() {
        String url = MyString.APP_SERVER_PATH + "product/get_detailShop_recomment_product.htm";
        Map<String, Object> map = new HashMap<>();
        // Only the first page of up to 10 items is requested.
        map.put("currPage", "1");
        map.put("pageSize", "10");
        map.put("pid", DetailproductId);
        // A logged-out user has an empty userId, and the device info is sent in its place.
        if ("".equals(User.userId)) {
            map.put("userId", Fchlutils.getDeviceInfo(x.app()));
        } else {
            map.put("userId", User.userId);
        }
        ProductInformationLoadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ProductInformationLoadingView.setVisibility(View.GONE);
                try {
                    BuyerCommentProBean bc = JSON.parseObject(result, BuyerCommentProBean.class);
                    int code = bc.getCode();
                    BuyerCommentProBean.DataEntity des = bc.getData();
                    if (code == 0) {
                        if (des != null && des.getRecommendList() != null) {
                            // The similar section is shown only with at least 6 items; 5 or fewer
                            // hide it.
                            if (6 <= des.getRecommendList().size()) {
                                ll_xiangsi_layout.setVisibility(View.VISIBLE);
                                goods_detail_goodsxiangsi.setVisibility(View.VISIBLE);
                                similarProAdapter.setNewData(des.getRecommendList());
                            } else {
                                ll_xiangsi_layout.setVisibility(View.GONE);
                                goods_detail_goodsxiangsi.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The shop request is chained after both success and error, so it runs exactly
                // once per similar-goods request.
                getShopProData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                getShopProData();
            }
        });
    }

    /**
     * Prefixes "¥" and shrinks only that first character to 60% size. For example, "12.50" becomes
     * "¥12.50" with a small ¥. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start takes the
     * span and text inserted at the end does not.
     */
    private SpannableString setMoneyIconSize(String money) {
        SpannableString spannableString = new SpannableString("¥" + money);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}
