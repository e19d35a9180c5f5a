package com.jallatix.goodsstore;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.model.BuyerCommentProBean;
import com.jallatix.models.productModel;
import com.jallatix.newserach.adapter.GoodsListProAdapter;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

/**
 * Product detail screen. It sets the bottom purchase buttons from the loaded product and loads a
 * two-column list of related recommendations.
 */
public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {
    private productModel pmodel;
    private FrameLayout xiajiaLayout;
    //加载用户图层
    private LinearLayout ProductInformationLoadingView;

    private LinearLayout sellTypeLayout;
    private TextView dinghuoBtn;
    private TextView xianhuoBtn;
    private TextView buyButton;// 放入购物车
    private LinearLayout goods_stail_jiage_layout;
    private TextView tv_chengjiao;
    private TextView fuwubaozhangLayout;
    private View fuwubaozhang_line;
    private TextView goods_detail_price_range;
    private TextView goods_detail_noprice;
    private TextView gotnum_goods_detail;
    private TextView buynow;// 立即购买
    String metric = "";
    private TextView dinghuoshuoming_tv;
    private TextView tixingwo;
    String saleNumber = "";
    private String relateOrderId;
    //价格类型 面议等
    String priceType = "";
    /*下架页面 相关推荐*/
    private TextView xiajia_tuijian_tv;
    private View xiajia_tuijian_sprite;
    private LinearLayout ll_tuijian;
    private RecyclerView smoothListView;
    private SmartRefreshLayout refresh_layout;
    private GoodsListProAdapter commentAdapter;
    private List<GoodsBean.PrslistBean> recommendList = new ArrayList<>();
    /**
     * One-based page of the recommendation list. Load-more increments it before the request, and
     * every failure path steps it back so it points at the last page that actually loaded.
     */
    private int cpage = 1;
    LinearLayout showPayStyle;
    int freightTemplateId;
    String jugoodsNum;
    private LinearLayout ll_yunfei;
    private TextView tv_place_delivery_not_line;
    View line_place_delivery_not_line;
    private View view_space_line;
    public String DetailproductId;
    private String sellType = "1";
    /**
     * 0 means the order branch and 1 the in-stock branch in setButtonShow; the "2" branch reads it
     * to decide which button set to show.
     */
    private int sellTypeCrrent = 1;
    int isJuFlag;// 是否聚 0不聚 1聚 2红线

    /**
     * 设置按钮显示
     */
    private void setButtonShow() {
        dinghuoshuoming_tv.setVisibility(View.GONE);
        sellType="1";
        if ("0".equals("1")) {// 只有订货
            sellTypeCrrent = 0;
            sellTypeLayout.setVisibility(View.GONE);
            xianhuoBtn.setText("订货");
            xianhuoBtn.setEnabled(false);
            dinghuoBtn.setVisibility(View.INVISIBLE);
            // 立即购买
            buyButton.setVisibility(View.GONE);
            buynow.setVisibility(View.VISIBLE);
            buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
            gotnum_goods_detail.setVisibility(View.GONE);
            if (pmodel.getOrderStockInstruction().length() > 0) {
                dinghuoshuoming_tv.setVisibility(View.VISIBLE);
                dinghuoshuoming_tv.setText("订货说明:" + pmodel.getOrderStockInstruction());
            }
        } else if ("1".equals(sellType)) {
            sellTypeCrrent = 1;
            sellTypeLayout.setVisibility(View.GONE);
            xianhuoBtn.setText("现货");
            xianhuoBtn.setEnabled(false);
            dinghuoBtn.setVisibility(View.INVISIBLE);
            // 立即购买
            if (isJuFlag == 1) {
                buyButton.setVisibility(View.VISIBLE);
                // 立即拿货
                buynow.setVisibility(View.VISIBLE);
                buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                // isNumeric guards Long.valueOf, so a non-numeric jugoodsNum leaves the button
                // enabled instead of throwing.
                if (MyString.isNumeric(jugoodsNum)) {
                    long jjj = Long.valueOf(jugoodsNum);
                    if (jjj == 0) {
                        // 立即拿货 按钮不可用
                        buynow.setEnabled(false);
                        buynow.setText("已售罄");
                        buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
                    }
                }
            } else {
                buyButton.setVisibility(View.VISIBLE);
                // 立即拿货
                buynow.setVisibility(View.VISIBLE);
                buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
            }
            if (isJuFlag > 0) {
                gotnum_goods_detail.setVisibility(View.GONE);
            } else {
                gotnum_goods_detail.setVisibility(View.GONE);
                gotnum_goods_detail.setText("可售数量:" + saleNumber  +metric);
            }
        } else if ("2".equals(sellType)) {
            if (sellTypeCrrent == 0) {
                // 立即购买
                buyButton.setVisibility(View.GONE);
                // 立即拿货
                buynow.setVisibility(View.VISIBLE);
                buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                gotnum_goods_detail.setVisibility(View.GONE);
                if (pmodel.getOrderStockInstruction().length() > 0) {
                    dinghuoshuoming_tv.setVisibility(View.VISIBLE);
                    dinghuoshuoming_tv.setText("订货说明:" + pmodel.getOrderStockInstruction());
                }
            } else if (sellTypeCrrent == 1) {
                // 立即购买

                if (isJuFlag == 1) {
                    buyButton.setVisibility(View.VISIBLE);
                    // 立即拿货
                    buynow.setVisibility(View.VISIBLE);
                    buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                    if (MyString.isNumeric(jugoodsNum)) {
                        long jjj = Long.valueOf(jugoodsNum);
                        if (jjj == 0) {
                            // 立即拿货 按钮不可用
                            buynow.setEnabled(false);
                            buynow.setText("已售罄");
                            buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
                        }
                    }
                } else {
                    buyButton.setVisibility(View.VISIBLE);
                    // 立即拿货
                    buynow.setVisibility(View.VISIBLE);
                    buynow.setBackgroundColor(getResources().getColor(R.color.buynowfont));
                }

                if (isJuFlag > 0) {
                    gotnum_goods_detail.setVisibility(View.GONE);
                } else {
                    gotnum_goods_detail.setVisibility(View.GONE);
                    gotnum_goods_detail.setText("可售数量:" + saleNumber  + metric);
                }
            }
            if (isJuFlag == 0) {
                sellTypeLayout.setVisibility(View.VISIBLE);
            } else {
                sellTypeLayout.setVisibility(View.GONE);
            }
        } else {
            // 隐藏
            sellTypeLayout.setVisibility(View.GONE);
        }


        // priceType "0" replaces the tiered price and purchase controls with a single range or a
        // no-price label, and greys out the cart button.
        if ("0".equals(priceType)) {
            showPayStyle.setVisibility(View.GONE);
            sellTypeLayout.setVisibility(View.GONE);
            //隐藏递增列表 显示 价格范围
            if (pmodel.getDetail().getDiscussPricerange() != null) {
                String startPrice = pmodel.getDetail().getDiscussPricerange().getStartPrice();
                String endPrice = pmodel.getDetail().getDiscussPricerange().getEndPrice();
                goods_detail_price_range.setVisibility(View.VISIBLE);
                goods_detail_noprice.setVisibility(View.GONE);
                // The price is masked as "¥ ***" only when goodsflag is "0" and secrecy is empty,
                // "0" or "2". Otherwise the range text depends on which ends are present: both
                // give "start-end/metric", one gives that end alone, and none falls back to the
                // no-price label.
                if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())
                        && (TextUtils.isEmpty(pmodel.getSecrecy()) || "0".equals(pmodel.getSecrecy()) || "2".equals(pmodel.getSecrecy()))) {
                    goods_detail_price_range.setText("¥ ***");
                } else if (!TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "-" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (TextUtils.isEmpty(startPrice) && !TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(endPrice) + "/" + metric);
                } else if (!TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                    goods_detail_price_range.setText("价格:" + AmountUtils.changeF2Y(startPrice) + "/" + metric);
                } else {
                    goods_detail_price_range.setVisibility(View.GONE);
                    goods_detail_noprice.setVisibility(View.VISIBLE);
                }
            } else {
                goods_detail_price_range.setVisibility(View.GONE);
                if ("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())
                        && (TextUtils.isEmpty(pmodel.getSecrecy()) || "0".equals(pmodel.getSecrecy()) || "2".equals(pmodel.getSecrecy()))) {
                    goods_detail_noprice.setText("¥ ***");
                }
                goods_detail_noprice.setVisibility(View.VISIBLE);
            }

            goods_stail_jiage_layout.setVisibility(View.GONE);
            //隐藏底部 按钮
            buyButton.setVisibility(View.VISIBLE);
            buynow.setVisibility(View.GONE);
            buyButton.setEnabled(false);
            buyButton.setBackgroundColor(Color.parseColor("#9d9d9d"));
            //发货地不为空
            if (!TextUtils.isEmpty(pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery())) {
                tv_place_delivery_not_line.setVisibility(View.VISIBLE);
                line_place_delivery_not_line.setVisibility(View.VISIBLE);
                String detailAdress = pmodel.getDetail().getProductDetailVO().getPlaceOfDelivery();
                // Commas are dropped rather than replaced, so "A,B" is shown as "AB".
                if (detailAdress.indexOf(",") != -1) {
                    detailAdress = detailAdress.replace(",", "");
                }
                tv_place_delivery_not_line.setText("发货地：" + detailAdress);
            } else {
                tv_place_delivery_not_line.setVisibility(View.GONE);
                line_place_delivery_not_line.setVisibility(View.GONE);
            }
        }

        // Red-line items get a disabled grey buy-now button and no reminder button. This runs
        // after the price-type block, so it overrides its buttons.
        if (isJuFlag == 2) {
            buyButton.setVisibility(View.GONE);// 灰色按钮
            buynow.setEnabled(false);
            buynow.setBackgroundColor(Color.parseColor("#9d9d9d"));
            buynow.setVisibility(View.VISIBLE);
            tixingwo.setVisibility(View.GONE);
        }
        // This is an exact string match, so only "0" counts as sold out. An empty count or "00"
        // leaves the buttons as they are.
        if ("0".equals(saleNumber)) {
            buyButton.setVisibility(View.GONE);
            buynow.setVisibility(View.VISIBLE);
            buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
            buynow.setTextColor(getResources().getColor(R.color.orangefont));
            buynow.setText("已售罄");
            buynow.setEnabled(false);
        }
        //控制当 可用物流模板没有时候 运费模块不显示
        if ("0".equals(pmodel.getDetail().getProductDetailVO().getOnlineOrderFlag())) {
            if (freightTemplateId == 0) {
                ll_yunfei.setVisibility(View.GONE);
                view_space_line.setVisibility(View.VISIBLE);
            } else {
                ll_yunfei.setVisibility(View.VISIBLE);
                view_space_line.setVisibility(View.GONE);
            }
            //面议的三个不显示
            if (!"0".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
                fuwubaozhangLayout.setVisibility(View.GONE);
                fuwubaozhang_line.setVisibility(View.GONE);
            }

            // A non-empty SKU list turns the button into a spec viewer. Without SKUs it becomes
            // "contact seller". Either way the button is enabled again, even if an earlier step
            // disabled it.
            if (pmodel.getDetail().getProductPropertySkuBoList().size() > 0) {
                //显示查看规格 隐藏 购物车
                buyButton.setVisibility(View.GONE);
                buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
                buynow.setText("查看规格");
                buynow.setEnabled(true);
                buynow.setTextColor(Color.parseColor("#FE6C0C"));
                buynow.setVisibility(View.VISIBLE);
            } else {
                //显示跳转聊天 跳转到在线客服聊天界面
                buyButton.setVisibility(View.GONE);
                buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
                buynow.setText("购买请联系商家");
                buynow.setEnabled(true);
                buynow.setTextColor(Color.parseColor("#FE6C0C"));
                buynow.setVisibility(View.VISIBLE);
            }
        }
        //是否是批发小店
        if (pmodel.isBanShop()) {
            //显示跳转聊天 跳转到在线客服聊天界面
            buyButton.setVisibility(View.GONE);
            buynow.setBackgroundColor(Color.parseColor("#FEE2CF"));
            buynow.setText("购买请联系商家");
            buynow.setEnabled(true);
            buynow.setTextColor(Color.parseColor("#FE6C0C"));
            buynow.setVisibility(View.VISIBLE);
        }

        /*只可售数量布局*/
        if (tv_chengjiao.getVisibility() == View.GONE && gotnum_goods_detail.getVisibility() == View.VISIBLE) {
            gotnum_goods_detail.setGravity(Gravity.LEFT);
        } else if (tv_chengjiao.getVisibility() == View.VISIBLE && gotnum_goods_detail.getVisibility() == View.VISIBLE) {
            gotnum_goods_detail.setGravity(Gravity.LEFT);
        }
        //控制 从creat 进来的页面过来的
        if (!TextUtils.isEmpty(relateOrderId) || "1".equals(pmodel.getDetail().getProductDetailVO().getProductMode()) || "9".equals(pmodel.getDetail().getProductDetailVO().getProductMode())) {
            buyButton.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {

        Logger.getLogger(this.getClass()).d("商品详情  onResume     加载 。。%s", new Date());
        User.userType.equals("1");

        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 判断该Activity是否执行了finish()方法
        if (isFinishing()) {
            doDestroy();
        }
    }

    /*下架页面 相关推荐*/
    private void tuijian() {
        // The target views depend on whether the delisted layout is visible, so its visibility
        // must be set before this is called. Otherwise the list binds to the normal-page views.
        if (xiajiaLayout != null && xiajiaLayout.getVisibility() == View.VISIBLE) {
            refresh_layout = (SmartRefreshLayout) findViewById(R.id.xiajia_refresh_layout);
            smoothListView = (RecyclerView) findViewById(R.id.xiajia_tuijian_recyview);
        } else {
            refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
            smoothListView = (RecyclerView) findViewById(R.id.tuijian_recyview);
        }
        // Load-more bumps the page before fetching and refresh resets it to 1. Both start disabled
        // and are switched on only after a successful page.
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                cpage = cpage + 1;
                getTuijianData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getTuijianData();
            }
        });
        refresh_layout.setEnableRefresh(false);//是否启用下拉刷新功能
        refresh_layout.setEnableLoadMore(false);//是否启用上拉加载功能

        GridLayoutManager staggeredGridLayoutManager = new GridLayoutManager(this, 2);
        // Nested scrolling is off so the grid moves with its parent scroll container.
        smoothListView.setNestedScrollingEnabled(false);
        smoothListView.setLayoutManager(staggeredGridLayoutManager);

        commentAdapter = new GoodsListProAdapter(R.layout.youxuangou_list_shuang_index, false);
        smoothListView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent_jump = new Intent(x.app(), Goods_Online_Detail_View.class);
                // The id is concatenated into a String so the extra is read back as text.
                intent_jump.putExtra("shopid", "" + recommendList.get(position).getId());
                intent_jump.putExtra("tj", "app");
                intent_jump.putExtra("fromWhere", 60);
                intent_jump.putExtra("previewImg", MyString.toSelecctImagPath(recommendList.get(position).getPicture2()));
                intent_jump.putExtra("title", recommendList.get(position).getTitle());

                startActivity(intent_jump);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (R.id.tv_online == view.getId()) {
                    GoodsBean.PrslistBean data = commentAdapter.getData().get(position);
                    // Taps on the online or shop-name child are ignored for negotiable-price items
                    // and for items whose online-order flag is not "0".
                    if ("0".equals(data.getPriceType()) || !"0".equals(data.getOnlineOrderFlag())) {
                        return;
                    }
                    Intent intent_jump = new Intent(x.app(), ShopDetailActivity.class);
                    intent_jump.putExtra("shopid", commentAdapter.getData().get(position).getShopId());
                    startActivity(intent_jump);
                } else if (R.id.shopname_tv == view.getId()) {
                    //店铺
                    GoodsBean.PrslistBean data = commentAdapter.getData().get(position);
                    if ("0".equals(data.getPriceType()) || !"0".equals(data.getOnlineOrderFlag())) {
                        return;
                    }
                    //跳转到店铺详情
                    Intent intent_jump = new Intent(x.app(), ShopDetailActivity.class);
                    intent_jump.putExtra("shopid", commentAdapter.getData().get(position).getShopId());
                    startActivity(intent_jump);
                }

            }
        });

        getTuijianData();
    }

    /*获取相关推荐数据*/
    private void getTuijianData() {
        // 判断网络连接
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            // Undo the increment from onLoadMore so a retry asks for the same page. Page 1 is
            // never decremented.
            if (cpage > 1) {
                cpage--;
            }
            return;
        }
        String url = MyString.APP_SERVER_PATH + "product/get_detail_recomment_product.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("currPage", cpage);
        params.put("pageSize", "20");
        params.put("pid", DetailproductId);
        params.put("marketCode", "10");
        // Guests have an empty userId, so device info is sent in its place to identify the
        // requester.
        if ("".equals(User.userId)) {
            params.put("userId", Fchlutils.getDeviceInfo(x.app()));
        } else {
            params.put("userId", User.userId);
        }
        class MyXutilsCallback extends com.jallatix.creditpayment.Utils.XutilsCallBack<String> {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (ProductInformationLoadingView != null) {
                    ProductInformationLoadingView.setVisibility(View.GONE);
                }

                // An empty response disables both gestures and keeps the page where it was.
                if (result == null || result.equals("")) {
                    refresh_layout.setEnableRefresh(false);
                    refresh_layout.setEnableLoadMore(false);
                    if (cpage > 1) {
                        cpage--;
                    }
                    return;
                }
                try {
                    BuyerCommentProBean buyerCommetPro = JSON.parseObject(result, BuyerCommentProBean.class);
                    int resultCode = buyerCommetPro.getCode();
                    BuyerCommentProBean.DataEntity dataBean = buyerCommetPro.getData();
                    if (resultCode == 0) {
                        // A missing data block or list is treated like an empty response,
                        // including the page rollback.
                        if (dataBean == null || dataBean.getRecommendList() == null) {
                            refresh_layout.setEnableRefresh(false);
                            refresh_layout.setEnableLoadMore(false);
                            if (cpage > 1) {
                                cpage--;
                            }
                            return;
                        }
                        // An empty first page hides the recommendation header and divider and
                        // leaves paging disabled. An empty later page only marks the end of the
                        // list.
                        if (cpage == 1 && dataBean.getRecommendList().size() == 0) {
                            refresh_layout.setEnableRefresh(false);
                            refresh_layout.setEnableLoadMore(false);
                            if (xiajia_tuijian_tv != null) {
                                xiajia_tuijian_tv.setVisibility(View.GONE);
                                xiajia_tuijian_sprite.setVisibility(View.GONE);
                            }
                            return;
                        }
                        //没有暂无商品的布局
                        if (cpage == 1) {
                            ll_tuijian.setVisibility(View.VISIBLE);
                            smoothListView.setVisibility(View.VISIBLE);
                            recommendList.clear();
                            recommendList.addAll(dataBean.getRecommendList());
                            commentAdapter.setNewData(recommendList);
                            refresh_layout.finishRefresh();
                            refresh_layout.resetNoMoreData();
                        } else {
                            if (dataBean.getRecommendList() != null && dataBean.getRecommendList().size() != 0) {
                                commentAdapter.addData(dataBean.getRecommendList());
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // Load-more is enabled only after a successful code-0 page, including the
                        // last one, which has already been marked no-more-data.
                        refresh_layout.setEnableLoadMore(true);
                    } else {
                        // A non-zero code rolls the page back but leaves the gesture settings
                        // unchanged.
                        if (cpage > 1) {
                            cpage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The page is rolled back and both gestures disabled before the base handler runs.
                refresh_layout.setEnableRefresh(false);
                refresh_layout.setEnableLoadMore(false);
                if (cpage > 1) {
                    cpage--;
                }
                super.onError(ex, isOnCallback);
            }
        }
        XUtilsHttp.Get(url, params, new MyXutilsCallback());
    }


}
