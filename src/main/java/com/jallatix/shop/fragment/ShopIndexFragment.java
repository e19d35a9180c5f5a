/*
 * Shows a shop's home tab: a header with shop details, coupons, recommended products and sort
 * controls, placed above a two-column, paged product grid. The shop data (ShopDetailModel) comes
 * from the host ShopDetailActivity when the lazy view is created, or later from a local
 * "get_shop_data" broadcast, and setData then starts the coupon, product-page and one-piece
 * requests. Sorting and label filtering are kept in the shared fields st and productLable; the
 * public clickPro methods change them and reload page one through onRefresh, and getDataForHot
 * reads them when it builds each request. Paging state sits in pageSell and countSell, and every
 * product response tells the activity to end its refresh or load-more. The scroll distance in
 * mmRvScrollY, compared with the header height, decides whether the activity shows its floating
 * copy of the sort bar.
 */
package com.jallatix.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.coupon.CouponBean;
import com.jallatix.coupon.NewCouponBean;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.GoodsListShopAdapter;
import com.jallatix.goodsstore.GoodsStoreSortActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.models.BrandFlagBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.adapter.CouponAdapter;
import com.jallatix.shop.model.HaveOnePieceBean;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shop.model.TuijianProModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ShopIndexFragment  extends LazyFragment {
    /**
     * Product grid of two columns; headView is added as the adapter's header, so shop info,
     * coupons and sort bar scroll with the products as one list.
     */
    private RecyclerView hotListRv;
    private GoodsListShopAdapter goodsListSellAdapter;
    /**
     * One-based page number sent as "cpage". onRefresh resets it to 1, onLoadMore raises it before
     * the request, and a failed load-more lowers it again so the same page can be asked for next
     * time.
     */
    private int pageSell=1;
    /**
     * Total product count from the latest response; onLoadMore compares the adapter's item count
     * with it to decide whether another page exists.
     */
    private int countSell;
    private TextView shopNotice;
    private LinearLayout shopNoticeLayout;
    private LinearLayout qqLayout;
    private LinearLayout wexinLayout;
    private TextView qqTv;
    private TextView wxTv;
    private LinearLayout shopInfoLayout;
    private TextView shopInfo;
    private TextView shopNo;
    private TextView shopPerson;
    private TextView shopNoName;
    private LinearLayout shopMainProLayout;
    private TextView shopMainPro;
    /**
     * Null until the activity supplies it or the "get_shop_data" broadcast does; most request
     * methods dereference it without a check, so they must run only after it is set.
     */
    private ShopDetailModel detailModel;
    private RecyclerView shopCouponRv;
    private CouponAdapter couponAdapter;
    private LinearLayout tuijianLayout;
    private RecyclerView tuijianListRv;
    private TuijianProAdapter tuijianListAdapter;
    /**
     * A single bottom popup shared by the main-products, notice and intro rows; each click
     * rewrites its title and content before showing it.
     */
    CreatePopuWindow menuWindow2;
    /**
     * Replaced wholesale by the recommendation response, and the same list is handed to the
     * adapter, so click positions index into it directly.
     */
    private List<TuijianProModel.DataBean.RecommendListBean> tuijianList=new ArrayList<>();
    LinearLayout pop_bottom_layout;
    ImageView pop_image_close;
    TextView pop_tv_title;
    private TextView proSort;
    TextView  pop_tv_content;
    private TextView stDate,st_90day;
    private TextView stDef;
    private TextView st_price;
    private TextView st_oneDf;
    /**
     * False until the first sort or filter click. The default, new and hottest handlers use it so
     * the first click reloads even when st already matches, and getDataForHot shows the
     * empty-dropship hint only once it is true.
     */
    private boolean isClick;
    private View headView;
    private LinearLayout hotListRvLayout;
    private String shopVideoUrl;
    private String shopImageUrl;
    /**
     * License image URLs, rebuilt by setData: the main license image first, then each entry of the
     * license list.
     */
    private ArrayList<String> zhizhaoList=new ArrayList<>();
    /**
     * The coupon click handler maps the adapter position into this list, so it must stay the same
     * list that getCoupon passes to couponAdapter.setData.
     */
    private List<CouponBean> couponList=new ArrayList<>();
    private TextView tv_shop_lianxi_chart;
    private TextView tv_shop_lianxi_phone;
    /**
     * Contact fields start empty and are filled from the shop model in setData.
     */
    private String telephone="";
    private String contact="";
    private String mobile="";
    private String shopName;
    private String sid;
    private String shop3durl;
    private String shop3dpassword;
    private String marketInfo;
    private String userId;
    /**
     * Set from the brand-flag response and passed to the grid adapter.
     */
    private boolean isPinPai;
    /**
     * Mirrors the haveOnePiece response and is forwarded to the category screen as "isDef".
     */
    private boolean isDef;

    public static ShopIndexFragment newInstance() {
        return new ShopIndexFragment();
    }
    /**
     * Sort code sent as "st"; per the click handlers, 0 is default, 1 newest, 9 hottest, 3 price
     * descending and 4 price ascending.
     */
    private String st = "0";
    /**
     * Empty means no label filter, and the "productLable" parameter is then left out of the
     * request; clickProOneDf sets it to "112" and clears it again.
     */
    private String productLable="";
    /**
     * Flips on every price click: when true the click sends 3 and sets it false, when false it
     * sends 4 and sets it true, so clicks alternate between descending and ascending.
     */
    private boolean isFirst=true;//默认价格第一次点击降序，
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Order matters: the content view must be set before any findViewById, and the model is read
     * before setUI because getBrandFlag inside setUI returns early when it is null. The cast
     * assumes the host is ShopDetailActivity. When the model is null here, setData is skipped and
     * runs later from the "get_shop_data" broadcast, which calls only setData and not
     * getBrandFlag.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_shop_index);
        detailModel = ((ShopDetailActivity) getActivity()).getShopDetailModel();
        initBoradCast();
        setUI();
        if (detailModel != null) {
            setData();
        }

    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();

    }




    /**
     * Builds the header first, because the grid adds headView as its header and the sort buttons
     * below are looked up inside headView.
     */
    private void setUI() {
        setHeadUI();
        getBrandFlag();
        hotListRv = (RecyclerView) findViewById(R.id.shop_index_rootview);
        hotListRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsListSellAdapter=new GoodsListShopAdapter();
        goodsListSellAdapter.setStartNum(1);

        // Opens the product detail screen, passing the tapped product's id, its preview image path
        // and its title.
        goodsListSellAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", goodsListSellAdapter.getData().get(postion).getId());
                intent.putExtra("previewImg", MyString.toSelecctImagPath(goodsListSellAdapter.getData().get(postion).getPicture2()));
                intent.putExtra("title", goodsListSellAdapter.getData().get(postion).getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        hotListRv.setAdapter(goodsListSellAdapter);
        goodsListSellAdapter.addHeaderView(headView);

        // Works out on every scroll whether the sort bar inside the header has scrolled past the
        // top. For example, with a header 1200 px tall and 50 dp equal to 150 px, the threshold is
        // 1050; once the accumulated dy passes 1050 the activity is told to show its floating
        // menu, and below that to hide it. The threshold is recomputed each time because the
        // header's height changes as its content loads.
        hotListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int statusHeight= ImmersionBar.getStatusBarHeight(getActivity());//状态栏高度
                mmSuspendHeight = headView.getHeight() - DensityUtils.dp2px(x.app(),50);//筛选栏距离顶部距离
                mmRvScrollY += dy;//包含了headView的高度
                // statusHeight is only logged and takes no part in the threshold.
                Logger.getLogger(getClass()).d("dy=%s,headView=%s,statusHeight=%s", mmRvScrollY,mmSuspendHeight,statusHeight);

                if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                    if(Math.abs(mmRvScrollY) > Math.abs(mmSuspendHeight)) {
                        ((ShopDetailActivity)getActivity()).setShowProSelectLoadMenu(true);
                    } else {
                        ((ShopDetailActivity)getActivity()).setShowProSelectLoadMenu(false);
                    }
                    ((ShopDetailActivity)getActivity()).showSuspendLayout();
                }
            }
        });

        tv_no_goods_layout = (TextView) headView.findViewById(R.id.tv_no_goods_layout);
        proSort = (TextView) headView.findViewById(R.id.shop_fg_pro_sort);
        // The category button opens the category screen directly; the other sort buttons hand the
        // click to the activity instead.
        proSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickProSort();
            }
        });

        st_oneDf = (TextView) headView.findViewById(R.id.shop_pro_one_df);//单件代发
        st_oneDf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((ShopDetailActivity)getActivity()).clickProOneDf(null);
                }
            }
        });

        stDate = (TextView) headView.findViewById(R.id.dt_date);//上新
        stDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((ShopDetailActivity)getActivity()).clickProDate(null);
                }
            }
        });
        stDef = (TextView) headView.findViewById(R.id.dt_def);//默认
        stDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((ShopDetailActivity)getActivity()).clickProDef(null);
                }
            }
        });
        st_90day = (TextView) headView.findViewById(R.id.st_90day);//最热
        st_90day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((ShopDetailActivity)getActivity()).clickProSell(null);
                }
            }
        });
        st_price = (TextView) headView.findViewById(R.id.st_price);//价格
        st_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((ShopDetailActivity)getActivity()).clickProPrice(null);
                }
            }
        });
        // Initial state: default sort highlighted, one-piece filter off with its gray border, and
        // the price label without an arrow.
        st = "0";
        productLable="";
        stDef.setTextColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_price.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_oneDf.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
        st_price.setText("价格");
    }
        TextView  tv_no_goods_layout;
        /**
         * Inflates the header against the content view only for layout parameters (attach is
         * false); the grid attaches it later through addHeaderView.
         */
        private void setHeadUI() {
            headView = inflater.inflate(R.layout.fragment_shop_index_head, (ViewGroup) findViewById(android.R.id.content), false);
            shopNo = headView.findViewById(R.id.shop_index_shopno);

            shopNoName = headView.findViewById(R.id.shop_index_shop_no_name);
            shopPerson =  headView.findViewById(R.id.shop_index_person);
            shopMainProLayout = (LinearLayout) headView.findViewById(R.id.ll_shop_index_mainpro);
            shopMainPro = (TextView) headView.findViewById(R.id.shop_index_mainpro);
            // pop_tv_title and pop_tv_content are assigned further down in this method, which is
            // enough because these clicks can only happen after setHeadUI has returned.
            shopMainProLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_tv_title.setText("主营");
                    pop_tv_content.setText(shopMainPro.getText().toString());
                    menuWindow2.showAtLocation((View) findViewById(R.id.shop_index_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
            shopNoticeLayout = (LinearLayout) headView.findViewById(R.id.shop_index_notice_layout);
            shopNotice =  headView.findViewById(R.id.shop_index_notice_tv);
            shopNoticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_tv_title.setText("公告");
                    pop_tv_content.setText(shopNotice.getText().toString());
                    menuWindow2.showAtLocation((View) findViewById(R.id.shop_index_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
            qqLayout = (LinearLayout) headView.findViewById(R.id.shop_index_qq_layout);
            qqTv = (TextView) headView.findViewById(R.id.shop_index_qq_tv);
            wexinLayout = (LinearLayout) headView.findViewById(R.id.shop_index_weixin_layout);
            wxTv =  headView.findViewById(R.id.shop_index_weixin_tv);
            shopInfoLayout =  headView.findViewById(R.id.ll_shop_index_info);
            shopInfo = (TextView)headView.findViewById(R.id.shop_index_info);
            shopInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop_tv_title.setText("介绍");
                    pop_tv_content.setText(shopInfo.getText().toString());
                    menuWindow2.showAtLocation((View) findViewById(R.id.shop_index_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });

            hotListRvLayout = headView.findViewById(R.id.ll_shop_rv_hotlist);
            shopCouponRv = headView.findViewById(R.id.coupon_shop_rv);
            shopCouponRv.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.HORIZONTAL, false));
            shopCouponRv.setNestedScrollingEnabled(false);
            couponAdapter = new CouponAdapter(x.app());
            // Passes the tapped coupon's id, as a string, to receiveCoupon.
            couponAdapter.setOnItemClickListener(new CouponAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    //领取
                    receiveCoupon(couponList.get(postion).getId() + "");

                }
            });
            shopCouponRv.setAdapter(couponAdapter);
            tuijianLayout = headView.findViewById(R.id.shop_index_ll_tuijian);
            tuijianListRv = headView.findViewById(R.id.shop_rv_tuijian);
            tuijianListRv.setLayoutManager(new GridLayoutManager(x.app(), 3));
            tuijianListRv.setNestedScrollingEnabled(false);

            tuijianListAdapter=new TuijianProAdapter();
            // Reads tuijianList rather than the adapter's data, which works because the same list
            // object is passed to setNewData.
            tuijianListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(tuijianList.size()<position){
                        return;
                    }
                    Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", tuijianList.get(position).getId());
                    intent.putExtra("previewImg", MyString.toSelecctImagPath(tuijianList.get(position).getPicture2()));
                    intent.putExtra("title", tuijianList.get(position).getTitle());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });
            tuijianListRv.setAdapter(tuijianListAdapter);

            // Sets the popup panel to 70% of the screen height, e.g. 2000 px gives 1400 px; the
            // cast requires the panel's parent in that layout to be a RelativeLayout.
            menuWindow2 = new CreatePopuWindow(getActivity(), R.layout.alert_tenant_bottom_text_dialog, R.id.pop_bottom_layout, R.style.AnimBottom, true);
            View customView = menuWindow2.getView();
            pop_bottom_layout = (LinearLayout) customView.findViewById(R.id.pop_bottom_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pop_bottom_layout.getLayoutParams();
            layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.70);
            pop_bottom_layout.setLayoutParams(layoutParams);
            pop_tv_title = (TextView) customView.findViewById(R.id.pop_tv_title);
            pop_image_close = (ImageView) customView.findViewById(R.id.pop_image_close);
            pop_tv_content =  (TextView) customView.findViewById(R.id.pop_tv_content);
            pop_image_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuWindow2.dismiss();
                }
            });
            // The chat and phone entries only delegate to the activity, and only when the host is
            // ShopDetailActivity.
            tv_shop_lianxi_chart = (TextView) headView.findViewById(R.id.tv_shop_lianxi_chart);
            tv_shop_lianxi_chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                        ((ShopDetailActivity)getActivity()).startChat();
                    }
                }
            });
            tv_shop_lianxi_phone = (TextView) headView.findViewById(R.id.tv_shop_lianxi_phone);
            tv_shop_lianxi_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                        ((ShopDetailActivity)getActivity()).clickPopuCallPhone();
                    }
                }
            });
        }

    /**
     * Loads recommended products for the shop owner's userId. On code 0 the list is replaced, and
     * the section is hidden when empty or shown and filled otherwise; the response is dropped when
     * the activity is gone or finishing.
     */
    private void getDataForTuijian() {
        String url = MyString.APP_SERVER_PATH + "product/get_recomment_product.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("userId", detailModel.getShopdetail().getShop().getUserId());
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                TuijianProModel tuijianProModel = JSON.parseObject(result, TuijianProModel.class);
                if (tuijianProModel != null && getActivity() != null && !getActivity().isFinishing()) {
                    if (tuijianProModel.getCode() == 0) {
                        tuijianList = tuijianProModel.getData().getRecommendList();
                        if (tuijianList.size() == 0) {
                            tuijianLayout.setVisibility(View.GONE);
                        } else {
                            tuijianLayout.setVisibility(View.VISIBLE);
                            tuijianListAdapter.setNewData(tuijianList);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * Fetches one page of 10 products using the current st, pageSell and productLable. Page 1
     * replaces the grid and ends the activity's refresh; later pages are appended and end its
     * load-more. For example, a total of 23 fills the grid as 10, then 20, then 23.
     */
    private void getDataForHot(boolean scrollTop) {
        String url = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("st", st);
        params.put("cpage", pageSell);
        params.put("pagesize", 10);
        params.put("shopId", detailModel.getShopdetail().getShop().getShopId());
        if (!TextUtils.isEmpty(productLable)) {
            params.put("productLable", productLable);
        }
        params.put("uuid",User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                shop_product_bean shopProductBean = JSON.parseObject(result, shop_product_bean.class);
                if (shopProductBean != null && getActivity() != null&&!getActivity().isFinishing()) {
                    // The secrecy value goes to the activity only when it is non-empty, so an
                    // empty value does not overwrite one stored earlier.
                    if (shopProductBean.getSecrecy() != null && shopProductBean.getSecrecy().length() > 0) {
                        ((ShopDetailActivity) getActivity()).setSecrecy(shopProductBean.getSecrecy());
                    }
                    goodsListSellAdapter.setSecrecyStatus(shopProductBean.getSecrecyStatus());
                    countSell = shopProductBean.getTotalCount();
                    // Marks every item with whether a label filter was active for this request, so
                    // the adapter can render filtered and unfiltered results differently.
                    if (shopProductBean.getProductdetaillist().size() > 0) {
                        for (int i = 0; i < shopProductBean.getProductdetaillist().size(); i++) {
                            if (!TextUtils.isEmpty(productLable)) {
                                shopProductBean.getProductdetaillist().get(i).isDf = true;
                            } else {
                                shopProductBean.getProductdetaillist().get(i).isDf = false;
                            }
                        }
                    }
                    if (pageSell == 1) {
                        goodsListSellAdapter.setNewData(shopProductBean.getProductdetaillist());
                        if(getActivity() != null&&!getActivity().isFinishing()){
                            ((ShopDetailActivity) getActivity()).finishRefresh();
                        }
                    } else {
                        goodsListSellAdapter.addData(shopProductBean.getProductdetaillist());
                        if(getActivity() != null&&!getActivity().isFinishing()) {
                            ((ShopDetailActivity) getActivity()).finishLoadMore();
                        }
                    }
                }
                // The "no one-piece dropship goods" hint appears only when the 112 label is on,
                // the user has clicked, and the page came back empty; every other response hides
                // it.
                if ("112".equals(productLable) && isClick && shopProductBean != null && shopProductBean.getProductdetaillist().size()==0) {//单击单件代发
                    tv_no_goods_layout.setText("该商铺暂无一件代发商品");
                    tv_no_goods_layout.setVisibility(View.VISIBLE);
                    goodsListSellAdapter.notifyDataSetChanged();
                } else {
                    tv_no_goods_layout.setVisibility(View.GONE);
                }

                // True when the load came from a sort or filter click, so the list jumps back to
                // the first product.
                if (scrollTop) {
                    goTop(1);
                }
            }

            // On failure the hot-list block is hidden only for page 1, the activity's pending
            // refresh or load-more is ended so its spinner stops, and pageSell is rolled back for
            // load-more.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (hotListRvLayout != null && pageSell==1) {
                    hotListRvLayout.setVisibility(View.GONE);
                }
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (pageSell == 1) {
                        ((ShopDetailActivity) getActivity()).finishRefresh();
                    } else {
                        ((ShopDetailActivity) getActivity()).finishLoadMore();
                    }
                }
                if (pageSell > 1) {
                    pageSell--;
                }
            }
        });
    }

    /**
     * Requires detailModel to be non-null. Shows the category button only when the shop has
     * categories, starts the coupon and first-page requests, copies the shop fields used
     * elsewhere, and fills the header.
     */
    private void setData() {
        if(detailModel.getShopdetail().getProductUserSort().size()>0){
            proSort.setVisibility(View.VISIBLE);
        }else{
            proSort.setVisibility(View.GONE);
        }
        getCoupon();
        getDataForHot(false);
         shop3durl = detailModel.getShopdetail().getShop().getShop3durl();
         shop3dpassword = detailModel.getShopdetail().getShop().getShop3dpassword();
         sid = detailModel.getSid();
         userId = detailModel.getShopdetail().getShop().getUserId();
         shopName = detailModel.getShopdetail().getShop().getShopName();
        if (detailModel.getShopdetail().getShopbooth() != null) {
             marketInfo = detailModel.getShopdetail().getShopbooth().getMarketInfo();
        }
         contact = detailModel.getShopdetail().getShop().getContacter();
         telephone = detailModel.getShopdetail().getShop().getTelephone();
         mobile = detailModel.getShopdetail().getShop().getMobile();
        shopImageUrl = detailModel.getShopdetail().getShop().getShopImageUrl();
        shopVideoUrl = detailModel.getShopdetail().getShop().getVideourl();
        // Defaults to the booth number. When both newMarketInfo and marketInfo2 exist, it is
        // newMarketInfo with marketInfo2 removed, e.g. "Hall A 3F-12" minus "Hall A " gives
        // "3F-12".
        String shopNoStr=detailModel.getShopdetail().getShopbooth() == null ? "" : detailModel.getShopdetail().getShopbooth().getBoothno();//市场商铺号
        if(detailModel.getShopdetail().getShopbooth() != null&&detailModel.getShopdetail().getShopbooth().getNewMarketInfo()!=null&&detailModel.getShopdetail().getShopbooth().getMarketInfo2()!=null){
            shopNoStr=detailModel.getShopdetail().getShopbooth().getNewMarketInfo().replace(detailModel.getShopdetail().getShopbooth().getMarketInfo2(),"");
        }
        shopNo.setText(shopNoStr);

        shopPerson.setText(detailModel.getShopdetail().getShop().getContacter());

        String marketId=detailModel.getShopdetail().getShopbooth() == null ? null : detailModel.getShopdetail().getShopbooth().getSubmarket();
        // Two specific submarket ids hide the booth-number label and value.
        if ("1013".equals(marketId)||"1010".equals(marketId)) {
            shopNoName.setVisibility(View.GONE);
            shopNo.setVisibility(View.GONE);
        }
        // A specific booth number also hides the booth-number row.
        if (detailModel.getShopdetail().getShopbooth() != null && "qx88800".equals(detailModel.getShopdetail().getShopbooth().getBoothno())) {
            shopNoName.setVisibility(View.GONE);
            shopNo.setVisibility(View.GONE);
        }
        if(detailModel.getShopdetail().getShop().getNotice().length()>0) {
            shopNoticeLayout.setVisibility(View.GONE);
            shopNotice.setText(detailModel.getShopdetail().getShop().getNotice());
        }else {
            shopNoticeLayout.setVisibility(View.GONE);
        }
        // Cleared first so that repeated setData calls do not pile up duplicate images.
        zhizhaoList.clear();
        if (!TextUtils.isEmpty(detailModel.getLicenseImg())) {
            zhizhaoList.add(detailModel.getLicenseImg());
        }
        if (detailModel.getShopLicenseImgList() != null && detailModel.getShopLicenseImgList().size() > 0) {
            for (int i = 0; i < detailModel.getShopLicenseImgList().size(); i++) {
                String img = detailModel.getShopLicenseImgList().get(i).getLicenseImg();
                zhizhaoList.add(img);
            }
        }

        // Must come after userId is copied above, because the request sends it.
        haveOnePiece();
    }


    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    /**
     * Each time this tab starts, the activity is told to hide its comment-shop button.
     */
    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
            ((ShopDetailActivity)getActivity()).showCommetShopBtn(false);
        }
    }

    /**
     * Loads the shop's coupons for the current user. On success the list is replaced, a null list
     * becomes empty, and the strip is made visible and refilled only when there are coupons; this
     * code never hides it. An error keeps the previous list. It is called again after a successful
     * claim so the claimed state refreshes.
     */
    private void getCoupon() {
        String url = MyString.APP_SERVER_PATH + "coupon/shop/couponList.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", detailModel.getShopdetail().getShop().getShopId());
        params.put("uuid", User.uuid);
        params.put("showhas", 1);//显示是否领取
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                NewCouponBean newCouponBean = JSON.parseObject(result, NewCouponBean.class);
                if (newCouponBean == null) {
                    return;
                }
                couponList = newCouponBean.getCouponList();
                if (couponList == null) {
                    couponList = new ArrayList<>(0);
                }
                if (couponList.size() > 0) {
                    shopCouponRv.setVisibility(View.VISIBLE);
                    couponAdapter.setData(couponList);
                    couponAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (couponList == null) {
                    couponList = new ArrayList<>(0);
                }
            }
        });
    }

    //领取优惠券
    private void receiveCoupon(String id) {

        // An empty uuid means the user is not logged in, so the login screen opens and no request
        // is sent.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请先登录", 0);
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }

        DefaultToast.shortToastImage(x.app(), "领取中...", 1);

        String url = MyString.APP_SERVER_PATH + "coupon/login/receive.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopId", detailModel.getShopdetail().getShop().getShopId());
        params.put("couponId", id);

        if (JallatixApplication.isShowLog) {
            Logger.getLogger(this.getClass()).d("领取获取优惠券=%s", url);
        }

        initXutils.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                boolean resultFlag = false;
                String info = "";

                // Parsing is tried only when the body mentions resultFlag; a JSONException leaves
                // resultFlag false, and info keeps whatever was read before the failure.
                if (result != null && result.contains("resultFlag")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        resultFlag = jsonObject.getBoolean("resultFlag");

                        if (!jsonObject.isNull("info")) {
                            info = jsonObject.getString("info");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Message priority: success reloads the coupon list, then a server-supplied info
                // text is shown, then a generic failure message.
                if (resultFlag) {
                    DefaultToast.shortToastImage(x.app(), "领取成功", 1);
                    getCoupon();
                } else if (info != null && info.length() > 0) {
                    DefaultToast.shortToastImage(x.app(), info, 0);
                } else {
                    DefaultToast.shortToastImage(x.app(), "领取优惠券失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "领取优惠券失败,请稍后重试", 0);
            }
        });
    }

    /**
     * Starts a reload from page 1, first clearing the activity's no-more-data state so load-more
     * works again afterwards.
     */
    public void onRefresh(boolean scrollTop) {
        //重置没有更多数据
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ShopDetailActivity) getActivity()).resetNoMoreData();
        }
        pageSell = 1;
        getDataForHot(scrollTop);
    }

    public void onLoadMore() {
        // Loads another page only while fewer items are held than the server total, e.g. 20 of 23
        // moves to page 3; at 23 of 23 the activity is told there is no more data.
        if (goodsListSellAdapter.getData().size() >= 0 && goodsListSellAdapter.getData().size() < countSell) {
            pageSell++;
            getDataForHot(false);
        } else {
            if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                ((ShopDetailActivity)getActivity()).finishLoadMoreWithNoMoreData();
            }
        }
    }

    //置顶
    public void goTop(int pos) {
        // pos 1 is used after a sort change: only when the floating menu is showing does it scroll
        // to the first product (position 0 is the header) and set mmRvScrollY to the header
        // height, so later scroll deltas keep the menu shown. With the menu hidden, nothing
        // scrolls. Any other pos scrolls there, resets the distance to 0 and hides the menu. The
        // post runs the menu update after the scroll has been laid out.
        if(hotListRv != null) {
            //切换排序时 如果有菜单栏 需要下拉一下 防止出现空白
            if (pos == 1) {
                if (((ShopDetailActivity) getActivity()).getShowProSelectLoadMenu()) {
                    //下拉距离=RV滚动距离
                    mmRvScrollY = headView.getHeight();
                    hotListRv.scrollToPosition(pos);
                    hotListRv.post(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                               ((ShopDetailActivity)getActivity()).setShowProSelectLoadMenu(true);
                                ((ShopDetailActivity) getActivity()).showSuspendLayout();
                            }
                        }
                    });
                }
            } else {
                //容错参数复位
                mmRvScrollY = 0;
                hotListRv.scrollToPosition(pos);
                hotListRv.post(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                            ((ShopDetailActivity)getActivity()).setShowProSelectLoadMenu(false);
                            ((ShopDetailActivity)getActivity()).showSuspendLayout();
                        }
                    }
                });
            }
        }
    }

    /**
     * Kept so the same receiver instance can be unregistered in onDestroyViewLazy.
     */
    MyBroadcastReceiver mBroadcastReceiver;
    /**
     * Registers for four in-process actions through LocalBroadcastManager; it runs once per lazy
     * view creation and is balanced by the unregister in onDestroyViewLazy.
     */
    private void initBoradCast(){
        //注册广播接收
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_shop_data");
        filter.addAction("get_shop_refresh");
        filter.addAction("get_shop_loadmore");
        filter.addAction("get_shop_top");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);//注册一个广播
    }
    LocalBroadcastManager localBroadcastManager;
    //定义内部广播接收类
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the first model delivered is used: once detailModel is set, later
            // "get_shop_data" broadcasts are ignored.
            if ("get_shop_data".equals(action) && intent != null) {
                    if (detailModel == null) {
                        detailModel = (ShopDetailModel) intent.getSerializableExtra("detailModel");
                        setData();
                    }
                } else if ("get_shop_loadmore".equals(action)) {
                    // Only a foreground instance reacts to load-more, so a tab that is not showing
                    // does not fetch pages.
                    if (isForeground) {
                        onLoadMore();
                    }
                } else if ("get_shop_top".equals(action)) {
                    // Scrolls to the very top and hides the floating menu.
                    goTop(0);
                }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Unregisters against the same activity's LocalBroadcastManager that registered the
        // receiver.
        if(mBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);//注销广播
        }
    }

    /**
     * Puts a currency sign in front of the price and shrinks only that first character to 60% of
     * the text size, e.g. "12.50" becomes "¥12.50" with a small sign.
     */
    private SpannableString setMoneyIconSize(String price) {
        String str = "¥" + price;
        SpannableString spannableString = new SpannableString(str);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);// 0.6f 表示默认字体大小的60%
        spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    //默认排序
    public void clickProDef() {
        // Highlights default sort and resets the price label. It reloads only when the sort
        // actually changes or on the first click, e.g. st "0" with isClick true only recolors. The
        // label filter in productLable is left unchanged, so it carries over.
        stDef.setTextColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        if (!"0".equals(st) || !isClick) {//0默认排序
            st = "0";
            onRefresh(true);
        }
        isClick = true;
    }
    //上新
    public void clickProDate() {
        // Same pattern as the default sort with code "1": highlight, then reload only on a change
        // or the first click.
        stDate.setTextColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        if (!"1".equals(st) || !isClick) {//1上新
            st = "1";
            onRefresh(true);
        }
        isClick = true;
    }
    //最热
    public void clickProSell() {
        // Same pattern with code "9" for the hottest sort.
        st_90day.setTextColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_price.setText("价格");
        st_price.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        if (!"9".equals(st) || !isClick) {//9 最热
            st = "9";
            onRefresh(true);
        }
        isClick = true;
    }//单件代发
    /**
     * Toggles the label filter: when "112" is active after a click it is cleared and the button
     * grayed, otherwise it is set and highlighted. It reloads every time and leaves st unchanged.
     */
    public void clickProOneDf() {
        if ("112".equals(productLable)&& isClick) {//112单件代发
            st_oneDf.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
            st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
            productLable = "";
        } else {
            st_oneDf.setTextColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
            st_oneDf.setBackgroundResource(R.drawable.button_border_orange_yuan15);
            productLable = "112";
        }
        onRefresh(true);
        isClick = true;
    }

    //  价格
    public void clickProPrice() {
        // Unlike the other sorts, this always reloads, because each click flips the direction
        // through isFirst.
        if (isFirst) {//降序
            st_price.setText("价格↓");
            isFirst = false;
            st = "3";//3价格↓
        } else {
            st_price.setText("价格↑");
            isFirst = true;
            st = "4";//4价格↑:
        }
        st_price.setTextColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
        stDate.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        stDef.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
        st_90day.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));

        onRefresh(true);
        isClick = true;
    }
    //商品分类
    public void clickProSort() {
        // Opens the category screen with the shop's category list (cast to Serializable for the
        // intent), the shop id, the activity's secrecy value and isDef.
        Intent intent = new Intent(getActivity(), GoodsStoreSortActivity.class);
        intent.putExtra("sortList", (Serializable) detailModel.getShopdetail().getProductUserSort());
        intent.putExtra("shopid", detailModel.getShopdetail().getShop().getShopId());
        intent.putExtra("secrecy", ((ShopDetailActivity) getActivity()).getSecrecy());
        intent.putExtra("isDef",isDef);
        intent.putExtra("isFromShop",true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * Estimates the scroll offset as first visible position times that item's height, minus its
     * top; e.g. position 4, height 300 and top -120 give 1320. It assumes equal item heights and
     * returns 0 when there is no layout manager, no visible view, or a failure such as a manager
     * that is not a GridLayoutManager.
     */
    private int getScrollYDistance(RecyclerView recyclerView) {
        int position = 0;
        int itemHeight = 0;
        try {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                position = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleChildView = layoutManager.findViewByPosition(position);
                if (firstVisibleChildView != null) {
                    itemHeight = firstVisibleChildView.getHeight();
                    return (position) * itemHeight - firstVisibleChildView.getTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
    /**
     * Renders the three-column recommendation grid from RecommendListBean items.
     */
    private class TuijianProAdapter extends BaseQuickAdapter<TuijianProModel.DataBean.RecommendListBean, BaseViewHolder> {

        public TuijianProAdapter() {
            super(R.layout.adapter_pro_shop_recommend);

        }

        @Override
        protected void convert(final BaseViewHolder helper, final TuijianProModel.DataBean.RecommendListBean item) {
            ImageView ig = (ImageView) helper.getView(R.id.imageView21);
            // Square image size is a third of the screen width minus 12 dp, e.g. 1080 / 3 = 360
            // minus 36 px at density 3 gives 324.
            int width = ScreenUtils.getScreenWidth(x.app()) / 3 - DensityUtils.dp2px(x.app(), 12);//每行显示3个，算出每个宽
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, width);
            ig.setLayoutParams(params);
            Glide.with(mContext).load(MyString.getGlideUrl(item.getPicture2(),500)).override(width, width).placeholder(R.drawable.default_pic_loading).centerCrop()
                    .into(ig);
            helper.setText(R.id.textView155, item.getTitle());
            TextView textView = (TextView) helper.getView(R.id.textView156);
            // Shows a formatted price only when priceType is not "0" and sellPrice is non-zero;
            // otherwise it shows the contact-the-seller text.
            if (!"0".equals(item.getPriceType()) && 0 != item.getSellPrice()) {
                String price = AmountUtils.changeF2Y(item.getSellPrice() + "");
                textView.setText(setMoneyIconSize(price));
            } else {
                textView.setText("价格联系商家");
            }
        }
    }


    /**
     * Returns early when the model is not yet set. A successful response marks the grid as a brand
     * shop when the first returned shop id is non-empty; any other outcome leaves isPinPai
     * unchanged.
     */
    private void getBrandFlag() {
        if (detailModel == null) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "wwwapi/shop/getbrandflag.html";
        Map<String, Object> params = new HashMap<>();
        params.put("shopIds", detailModel.getShopdetail().getShop().getShopId());
        initXutils.Get(url, params, new XutilsCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                BrandFlagBean bean = JSON.parseObject(result, BrandFlagBean.class);
                if (bean != null && bean.isSuccess()) {
                    List<String> list = bean.getShopIdstrue();
                    if (list != null && list.size() > 0) {
                        isPinPai = !TextUtils.isEmpty(list.get(0));
                        goodsListSellAdapter.setPinPai(isPinPai);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    /**
     * Asks whether the shop has one-piece dropship products, sending the owner's userId and the
     * current user's shopId. A positive answer shows the filter button, sets isDef and tells the
     * activity; a bad response or an error hides the button.
     */
    private void haveOnePiece() {
        String url = MyString.APP_SERVER_PATH + "product/onepiece/haveOnePiece.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("shopId", User.shopId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                final HaveOnePieceBean bean = JSON.parseObject(result, HaveOnePieceBean.class);
                if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                    if (bean.getData().getHaveOnePiece()) {
                        st_oneDf.setVisibility(View.VISIBLE);
                    } else {
                        st_oneDf.setVisibility(View.GONE);
                    }
                    isDef = bean.getData().getHaveOnePiece();//是否有一件代发商品
                    if (getActivity() != null && getActivity() instanceof ShopDetailActivity) {
                        ((ShopDetailActivity) getActivity()).showOnePieceBtn(bean.getData().getHaveOnePiece());
                    }
                } else {
                    st_oneDf.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                st_oneDf.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Running sum of scroll dy since the last reset; goTop sets it to 0 or to the header height.
     */
    int mmRvScrollY=0;//RV滚动距离
    /**
     * Recomputed on every scroll as the header height minus 50 dp.
     */
    int mmSuspendHeight=0;//头部距离筛选栏的距高度，即筛选栏吸附的判定距离
}
