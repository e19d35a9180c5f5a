/*
 * Builds the seller home screen for the shop the user is currently acting as, inside
 * DyyShopActivity. When the view is created it posts a signed switch request. On success it starts
 * separate requests for the shop header, order counts, menu rights, the 30-day traffic chart, peer
 * ranking, VIP level and a score, and each callback fills its own views. The switch response
 * writes the order and product permission flags into the host activity's shops bean, and every
 * order and product click reads them again before it navigates. Several responses also overwrite
 * static User fields such as VIP state and the shop id.
 */
package com.jallatix.dyy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.accessstatistics.activitys.AccesstatsticsHomeActivity;
import com.jallatix.accessstatistics.model.ChartJsBean;
import com.jallatix.accessstatistics.model.TonghangListBean;
import com.jallatix.accessstatistics.model.TongjiChartBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.address.Shdz;
import com.jallatix.chat.model.UserInformationBean;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enmangment.ENGoodsMangmentActivity;
import com.jallatix.enyiwugou.Activity.RFQActivity;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.OrderFaPiaoWebActivity;
import com.jallatix.index.PingjiaActivity;
import com.jallatix.index.YouXuanGouProListAct;
import com.jallatix.index.adapter.SellerGridAdapter;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.index.models.EnlishShowBean;
import com.jallatix.index.models.OrderStaticBean;
import com.jallatix.index.models.UserVipInfoBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.letter.LetterActivity;
import com.jallatix.miaosha.MiaoshaActivity;
import com.jallatix.newmangment.FeightMouldActivity;
import com.jallatix.newmangment.ShopsGoodsMangmentActivity;
import com.jallatix.sellerorder.RefundActivity;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ApiUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.NoClickWebView;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yewu.MyYeWuActivity;
import com.jallatix.yudan.YudanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.xutils.x;

/**
 * Most handlers cast getActivity() straight to DyyShopActivity, and only the two top-bar buttons
 * check with instanceof first. Any other host therefore throws ClassCastException on the first
 * click or callback that reaches a cast.
 */
public class DyyShopHomeFragment extends MBaseFragment {

    /**
     * Shown by getShopInfo and again by getChartData, which only starts after a successful switch.
     * Both callbacks hide it on success and on error, so it stays visible only while one of those
     * two requests is pending.
     */
    private LinearLayout loadingView;
    /**
     * Inflated once and kept for the fragment's lifetime, so initView runs only for the first
     * inflation and every field below keeps pointing into this same tree.
     */
    View mainview;
    /**
     * Badge counts over the unpaid, awaiting-shipment and refunding rows. getOrderNum hides and
     * empties them before each request and shows only counts above zero.
     */
    private TextView daifukuanCountTv, daifahuoCountTv, tuikuanzhongCountTv;//代付款 代发货 退货款

    /**
     * Total order count. Unlike the badges it is never hidden and falls back to "0".
     */
    private TextView quanbudingdanCountTv;//全部订单的总数字

    /**
     * Tappable order rows. setOrderListen gives each one a permission gate and a target screen
     * with an "index" extra.
     */
    private RelativeLayout daifukuanLl, daifahuoLl, tuikuanzhongLl;
    private LinearLayout quanbudingdanLl;
    private ImageView shopLogoImg, shopVipLevelImg;
    private TextView shopNameTv, shopVipYearTv, vipTimeTv, dianshangliTv;

    private RecyclerView productRv;

    private LinearLayout shopVipLayout;

    /**
     * Each item map holds an Integer drawable id under "picture" and a label under "name". Click
     * handlers find the item by adapter position and switch on the label, so a label here must
     * match its case string exactly or the tap does nothing.
     */
    private final List<HashMap<Object, Object>> mapOrderList = new ArrayList<>();
    private final List<HashMap<Object, Object>> mapProductList = new ArrayList<>();
    private final List<HashMap<Object, Object>> mapNormalList = new ArrayList<>();


    /**
     * One adapter per grid. Each receives its backing list by reference in the matching
     * init*RvData method, which clears and refills the list before notifying.
     */
    SellerGridAdapter menuNormalAdapter;

    SellerGridAdapter menuProductAdapter;

    SellerGridAdapter menuOrderAdapter;

    /**
     * English-site rights from isEnglishRight.htm. It stays null until that request succeeds, and
     * while it is null every optional menu entry (English goods, inquiries, RFQ) is left out.
     */
    private EnlishShowBean.DataBean englishBtnBean;

    /**
     * Overlays placed over the product grid, the order grid and the order counters. getShopInfo
     * shows them when the matching permission flag is not 1 and hides them when it is.
     */
    private View dyy_product_error_bg, dyy_order_menu_error_bg, dyy_order_number_error_bg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires the views. Later calls, for example after the fragment
        // returns from the back stack, reuse the same tree with its loaded data.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.dyy_fragment_shop_home, container, false);
            initView();
        }
        // A view can have only one parent. The cached root may still be attached to the container
        // of an earlier view creation, and adding it again without this detach throws
        // IllegalStateException.
        ViewGroup viewgroup = (ViewGroup) mainview.getParent();
        if (viewgroup != null) {
            viewgroup.removeView(mainview);
        }
        return mainview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the whole load chain. It runs on every view creation, so a reused view is
        // refreshed from the server each time.
        getShopInfo();
    }


    /**
     * Rebuilds the order grid: four fixed entries, plus "RFQ" when englishBtnBean reports isEns.
     * With no rights loaded it has 4 items, and with isEns true it has 5, which fills one row of
     * the 5-column grid. It dereferences menuOrderAdapter without a check, so initView must have
     * run first.
     */
    private void initOrderRvData() {
        mapOrderList.clear();
        HashMap<Object, Object> map = new HashMap<>();
        map.put("picture", R.drawable.icon_my_ddgl);
        map.put("name", "订单管理");
        mapOrderList.add(map);

        HashMap<Object, Object> map2 = new HashMap<>();
        map2.put("picture", R.drawable.icon_my_pingjiaguanli);
        map2.put("name", "评价管理");
        mapOrderList.add(map2);

        HashMap<Object, Object> map3 = new HashMap<>();
        map3.put("picture", R.drawable.icon_index_create_order);
        map3.put("name", "创建预单");
        mapOrderList.add(map3);

        //订单开票
        HashMap<Object, Object> map4 = new HashMap<>();
        map4.put("picture", R.drawable.icon_index_order_fapiao);
        map4.put("name", "订单开票");
        mapOrderList.add(map4);

        // Needs both a loaded rights bean and isEns true. A failed rights request leaves the bean
        // null and so drops RFQ.
        if (englishBtnBean != null && englishBtnBean.isEns()) {
            HashMap<Object, Object> map6 = new HashMap<>();
            map6.put("picture", R.drawable.icon_index_en_rfq);
            map6.put("name", "RFQ");
            mapOrderList.add(map6);
        }

        // The adapter holds this same list object, so the clear() above plus this notify is what
        // refreshes the grid.
        menuOrderAdapter.setData(mapOrderList);
        menuOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the general grid with two entries that do not depend on any rights or permission
     * flag, so it shows the same content whatever the server returns.
     */
    private void initNormalRvData() {
        mapNormalList.clear();

        HashMap<Object, Object> map7 = new HashMap<>();
        map7.put("picture", R.drawable.icon_my_yw);
        map7.put("name", "我的业务");
        mapNormalList.add(map7);

        HashMap<Object, Object> map4 = new HashMap<>();
        map4.put("picture", R.drawable.icon_my_thdz);
        map4.put("name", "退货地址");
        mapNormalList.add(map4);

        // Called from both the success and error paths of getEnlishRight, so this grid gets filled
        // even when the rights request fails.
        menuNormalAdapter.setData(mapNormalList);
        menuNormalAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the product grid in this order: Chinese goods, English goods if isEnp, flash sale,
     * freight templates, English-site inquiries if isEnleaveWord. With both flags false it has 3
     * items, and with both true it has 5.
     */
    private void initProductRvData() {
        mapProductList.clear();
        HashMap<Object, Object> map1 = new HashMap<Object, Object>();
        map1.put("picture", R.drawable.icon_my_zwsp);
        map1.put("name", "中文商品");
        mapProductList.add(map1);

        HashMap<Object, Object> map2 = new HashMap<Object, Object>();
        map2.put("picture", R.drawable.icon_my_ywsp);
        map2.put("name", "英文商品");
        // map2 is always built but joins the list only when the rights bean exists and allows
        // English products.
        if (englishBtnBean != null) {
            if (englishBtnBean.isEnp()) {
                mapProductList.add(map2);
            }
        }

        HashMap<Object, Object> map3 = new HashMap<>();
        map3.put("picture", R.drawable.icon_index_xsms);
        map3.put("name", "限时秒杀");
        mapProductList.add(map3);

        HashMap<Object, Object> map4 = new HashMap<Object, Object>();
        map4.put("picture", R.drawable.icon_my_yfmb);
        map4.put("name", "运费模板");
        mapProductList.add(map4);

        HashMap<Object, Object> map5 = new HashMap<Object, Object>();
        map5.put("picture", R.drawable.icon_my_ywzxp);
        map5.put("name", "英文站询盘");
        // Same pattern as map2: the inquiry entry is added only when isEnleaveWord is true.
        if (englishBtnBean != null) {
            if (englishBtnBean.isEnleaveWord()) {
                mapProductList.add(map5);
            }
        }

        // Unlike the order menu, this rebuild is skipped quietly when the grid has not been set up
        // yet.
        if (menuProductAdapter != null && productRv != null) {
            menuProductAdapter.setData(mapProductList);
            menuProductAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fills the header from the shops bean the host activity holds. The host must already have
     * that bean, otherwise nothing here changes.
     */
    private void setData() {
        if (getActivity() != null) {
            DyyShopBean.DataBean.ShopsBean shopsBean = ((DyyShopActivity) getActivity()).getShopsBean();
            if (shopsBean != null) {
                //头像
                DisplayImageUtils.displayImage(x.app(), shopLogoImg, MyString.toSelecctImagPath(shopsBean.getPhoto()),
                        R.drawable.userinfo_faceimg_bg);
                shopNameTv.setText(shopsBean.getShopName());
                // getShopInfo also calls getEnlishRight directly after setData, so one successful
                // switch sends two rights requests and the menus are rebuilt once for each reply.
                getEnlishRight();
            }
        }
    }


    /**
     * 获取 店铺会员等级
     */
    private void getSellerVip() {
        // Fetches the VIP info for the session. On code 0 it sets the static User.isMemeber and
        // User.vip, picks a badge image, and fills the years and expiry texts.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/userVipInfo.htm", params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {
                super.onSuccess(resoutString);
                if (resoutString != null) {
                    // A reply without the text "data" is ignored before parsing, so the header
                    // keeps its old VIP views.
                    if (resoutString.contains("data")) {
                        UserVipInfoBean userVipInfoBean = JSON.parseObject(resoutString, UserVipInfoBean.class);
                        if (userVipInfoBean.getCode() == 0) {
                            // isMember is compared as the string "1". Any other value, including
                            // null, counts as not a member.
                            if ("1".equals(userVipInfoBean.getData().getUserVip().getIsMember())) {
                                User.isMemeber = true;
                            } else {
                                User.isMemeber = false;
                            }
                            User.vip = userVipInfoBean.getData().getUserVip().getVip();
                            // The VIP row is made visible first. Only vip codes "1" to "5" keep it
                            // visible with a matching badge, and any other code (for example "0"
                            // or null) falls to the else branch and hides it.
                            shopVipLayout.setVisibility(View.VISIBLE);
                            if ("1".equals(userVipInfoBean.getData().getUserVip().getVip())) { //奖杯
                                shopVipLevelImg.setImageResource(R.drawable.jiangbei_huiyuan);
                            } else if ("2".equals(userVipInfoBean.getData().getUserVip().getVip())) {  //金
                                shopVipLevelImg.setImageResource(R.drawable.gold_huiyuan);
                            } else if ("3".equals(userVipInfoBean.getData().getUserVip().getVip())) { //钻石
                                shopVipLevelImg.setImageResource(R.drawable.zuanshi_huiyuan);
                            } else if ("4".equals(userVipInfoBean.getData().getUserVip().getVip())) { //英卡
                                shopVipLevelImg.setImageResource(R.drawable.k_yingkahuiyuan);
                            } else if ("5".equals(userVipInfoBean.getData().getUserVip().getVip())) {
                                shopVipLevelImg.setImageResource(R.drawable.k_glay_glass);
                            } else {
                                shopVipLayout.setVisibility(View.GONE);
                            }

                            // Shown only for positive values. For example, 3 sets the text to
                            // "3年", while 0 leaves whatever the view already showed.
                            if (userVipInfoBean.getData().getCompanyPersonType() > 0) {
                                shopVipYearTv.setText(userVipInfoBean.getData().getCompanyPersonType() + "年");
                            }

                            // Members see memberTime followed by a tab and "到期". Non-members see
                            // the fixed "非会员" text.
                            if ("1".equals(userVipInfoBean.getData().getUserVip().getIsMember())) {
                                vipTimeTv.setText(userVipInfoBean.getData().getUserVip().getMemberTime() + "\t到期"); //会员
                            } else {
                                vipTimeTv.setText("非会员");
                            }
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
     * Looks up every view, sets the click handlers and creates the three grid adapters with their
     * 5-column grid layouts. It must run before any init*RvData method or getShopInfo callback
     * touches these fields.
     */
    private void initView() {
        loadingView = mainview.findViewById(R.id.loading_view);


        TextView dyy_back_tv = mainview.findViewById(R.id.dyy_back_tv);
        // OnMultiClickListener is used for the top-bar and overlay taps, while the order rows in
        // setOrderListen use a plain View.OnClickListener.
        dyy_back_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (getActivity() instanceof DyyShopActivity) {
                    ((DyyShopActivity) getActivity()).backDDyyHome();
                }
            }
        });
        dyy_order_menu_error_bg = mainview.findViewById(R.id.dyy_order_menu_error_bg);
        dyy_order_number_error_bg = mainview.findViewById(R.id.dyy_order_number_error_bg);

        // The overlay only blocks taps while permission is off. A tap shows the denial alert when
        // the host bean's orders flag is not 1, and after a grant the overlay is hidden anyway.
        dyy_order_menu_error_bg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean().getOrders() != 1) {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                    }
                }
            }
        });
        ImageView layout_top_dyy_quit_btn = mainview.findViewById(R.id.layout_top_dyy_quit_btn);
        layout_top_dyy_quit_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (getActivity() instanceof DyyShopActivity) {
                    ((DyyShopActivity) getActivity()).createDialogExit();
                }
            }
        });
        shopNameTv = mainview.findViewById(R.id.textView240);
        // Caps the name width at the screen width minus 159dp. For example, a 1080px screen at
        // density 3 gives 1080 - 477 = 603px.
        shopNameTv.setMaxWidth(ScreenUtils.getScreenWidth(x.app()) - DensityUtils.dp2px(x.app(), 159));

        vipTimeTv = mainview.findViewById(R.id.textView242);
        dianshangliTv = mainview.findViewById(R.id.textView243);
        dianshangliTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent1 = new Intent(getActivity(), AdvertWebView.class);
                // Opens the score page for User.dyyCurrentShopId. getDianshangli and getShopId
                // overwrite that static, so a tap before they return uses whatever shop id it held
                // earlier.
                intent1.putExtra("targetid", "https://wap.marketplace.example/scoreinfo/" + User.dyyCurrentShopId);
                startActivity(intent1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        shopLogoImg = mainview.findViewById(R.id.dyy_shop_avater_iv);
        shopVipLayout = mainview.findViewById(R.id.dyy_ll_vip);
        shopVipLevelImg = mainview.findViewById(R.id.vips_show_image);


        shopVipYearTv = mainview.findViewById(R.id.vips_count_tv);
        quanbudingdanCountTv = mainview.findViewById(R.id.dyy_order_quanbudingdan_tv);//全部订单数字
        daifukuanCountTv = mainview.findViewById(R.id.dyy_order_daifukuan_tv);//代付款数字
        daifahuoCountTv = mainview.findViewById(R.id.dyy_order_daifahuo_tv);//待发货数字
        tuikuanzhongCountTv = mainview.findViewById(R.id.dyy_order_tuikuanzhong_tv);//退款中数字

        daifukuanLl = mainview.findViewById(R.id.dyy_order_daifukuan_layout);//代付款
        daifahuoLl = mainview.findViewById(R.id.dyy_order_daifahuo_layout);
        tuikuanzhongLl = mainview.findViewById(R.id.dyy_order_tuikuanzhong_layout);
        quanbudingdanLl = mainview.findViewById(R.id.dyy_order_quanbudingdan_layout);

        // Must come after the four row layouts above are found, because it sets listeners on them
        // directly.
        setOrderListen();


        //再者拿到操作订单的 adapter展示
        menuOrderAdapter = new SellerGridAdapter(getActivity());
        final RecyclerView menuRecyclerView = mainview.findViewById(R.id.dyy_seller_rv);
        // Five columns, so at most five menu entries fit in one row before the grid wraps.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(x.app(), 5);
        menuRecyclerView.setLayoutManager(gridLayoutManager);
        menuRecyclerView.setAdapter(menuOrderAdapter);

        dyy_product_error_bg = mainview.findViewById(R.id.dyy_product_error_bg);
        // The product overlay works like the order overlay: it alerts only when the host bean's
        // product flag is not 1.
        dyy_product_error_bg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean().getProduct() != 1) {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有商品管理权限，如需开通请联系商家");
                    }
                }
            }
        });

        menuProductAdapter = new SellerGridAdapter(getActivity());
        productRv = mainview.findViewById(R.id.dyy_pro_rv);
        productRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        productRv.setAdapter(menuProductAdapter);

        menuNormalAdapter = new SellerGridAdapter(getActivity());
        final RecyclerView normalRv = mainview.findViewById(R.id.dyy_normal_rv);
        GridLayoutManager norGridLayoutManager = new GridLayoutManager(getActivity(), 5);
        normalRv.setLayoutManager(norGridLayoutManager);
        normalRv.setAdapter(menuNormalAdapter);

        menuNormalAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Items come only from initNormalRvData, which always sets "name". requireNonNull
                // makes a missing label throw instead of reaching the switch.
                String mName = (String) mapNormalList.get(postion).get("name");
                Objects.requireNonNull(mName);
                switch (mName) {
                    case "我的业务":
                        Intent unpay = new Intent(getActivity(), MyYeWuActivity.class);
                        startActivity(unpay);
                        break;
                    case "退货地址":
                        Intent shdz = new Intent(getActivity(), Shdz.class);
                        startActivity(shdz);
                        break;
                }
            }
        });

        menuOrderAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Permission gate: a missing shops bean or an orders flag other than 1 shows the
                // denial alert and stops. If the fragment is detached, the gate is skipped.
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean() == null
                            || ((DyyShopActivity) getActivity()).getShopsBean().getOrders() != 1) {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                        return;
                    }
                }
                // Dispatch is by label, not position. The optional RFQ entry only shifts
                // positions, and labels with no case are ignored.
                switch ((String) mapOrderList.get(postion).get("name")) {
                    case "订单管理":
                        Intent order = new Intent(getActivity(), SellerOrderActivity.class);
                        startActivity(order);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;
                    case "评价管理":
                        Intent pingjia = new Intent(getActivity(), PingjiaActivity.class);
                        startActivity(pingjia);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "创建预单":
                        // The Intent is built from the application context but started through the
                        // fragment, so it launches within the host activity's task.
                        Intent yudan = new Intent(x.app(), YudanActivity.class);
                        startActivity(yudan);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "订单开票":
                        Intent inKaipiao = new Intent(x.app(), OrderFaPiaoWebActivity.class);
                        startActivity(inKaipiao);

                        break;
                    case "RFQ":
                        Intent rfq = new Intent(x.app(), RFQActivity.class);
                        startActivity(rfq);

                        break;
                }
            }
        });

        menuProductAdapter.setOnItemClickListener(new SellerGridAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Same gate as the order menu, but it reads the product flag that getShopInfo
                // copied into the shops bean.
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean() == null
                            || ((DyyShopActivity) getActivity()).getShopsBean().getProduct() != 1) {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有商品管理权限，如需开通请联系商家");
                        return;
                    }
                }
                // Uses toString() where the other menus cast. Both fail if the item has no name,
                // which the builders never allow.
                switch (mapProductList.get(postion).get("name").toString()) {

                    case "中文商品":
                        Intent intent1 = new Intent(getActivity(), ShopsGoodsMangmentActivity.class);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;
                    case "英文商品":
                        Intent intent2 = new Intent(getActivity(), ENGoodsMangmentActivity.class);
                        startActivity(intent2);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;
                    case "英文站询盘":
                        Intent englishWeb = new Intent(getActivity(), LetterActivity.class);
                        startActivity(englishWeb);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;
                    case "运费模板":
                        Intent intent3 = new Intent(getActivity(), FeightMouldActivity.class);
                        startActivity(intent3);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;
                    case "限时秒杀":
                        Intent xsms = new Intent(getActivity(), MiaoshaActivity.class);
                        startActivity(xsms);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case "尾货清仓":
                        Intent weihuo = new Intent(x.app(), YouXuanGouProListAct.class);
                        weihuo.putExtra("where", 1);
                        weihuo.putExtra("type", 1);
                        startActivity(weihuo);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }
            }
        });
    }


    /**
     * Switches the session to the chosen shop and drives the rest of the screen. It returns
     * without showing anything when User.uuid is empty.
     */
    private void getShopInfo() {
        if (TextUtils.isEmpty(User.uuid)) {
            return;
        }
        String url = MyString.APP_SERVER_USER_PATH + "app/dyy/swithtoshop";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        // Both shopUserId and dyyId carry User.dyyCurrentId.
        params.put("shopUserId", User.dyyCurrentId);
        params.put("dyyId", User.dyyCurrentId);
        params.put("appid", "2");
        params.put("imei", Fchlutils.getDeviceInfo(x.app()));
        params.put("time", MyString.getBeijingTime());
        // The signature is computed from the map as it stands at this point. Because it comes
        // after every other entry, including the device info and the time, all of them are present
        // when it is computed.
        params.put("sign", ApiUtils.sign(params, "SIGN_SECRET_PLACEHOLDER"));

        loadingView.setVisibility(View.VISIBLE);

        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {
                // The response is parsed without a null or length check. A code other than 0 takes
                // the dialog branch below.
                Logger.getLogger(getClass()).d(resoutString);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }

                DyySiwtchUserBean dyyUserBean = JSON.parseObject(resoutString, DyySiwtchUserBean.class);

                // The follow-up requests are all asynchronous, so their callbacks can arrive in
                // any order. Each one updates only its own views or static fields.
                if (dyyUserBean.getCode() == 0) {
                    setData();
                    getOrderNum();
                    getEnlishRight();
                    initAnalysis();
                    getSellerVip();
                    getDianshangli();

                    // Everything after the loads needs the host activity, because the permission
                    // flags live in its shops bean.
                    if (getActivity() == null) {
                        return;
                    }
                    DyyShopBean.DataBean.ShopsBean shopsBean = ((DyyShopActivity) getActivity()).getShopsBean();
                    if (shopsBean != null) {
                        if (dyyUserBean.getObj() != null) {
                            // Copies the dongdong, product and order flags into the shared shops
                            // bean. Every later click gate reads these values, not the views.
                            shopsBean.setDd(dyyUserBean.getObj().getDongdong());
                            shopsBean.setProduct(dyyUserBean.getObj().getProduct());
                            shopsBean.setOrders(dyyUserBean.getObj().getOrder());
                            if (dyyUserBean.getObj().getProduct() == 1) {
                                dyy_product_error_bg.setVisibility(View.GONE);
                            } else {
                                dyy_product_error_bg.setVisibility(View.VISIBLE);
                            }

                            // With order permission on, the overlays are hidden and the order grid
                            // is built right away. That grid has no RFQ entry until a rights reply
                            // with isEns arrives.
                            if (dyyUserBean.getObj().getOrder() == 1) {
                                dyy_order_menu_error_bg.setVisibility(View.GONE);
                                dyy_order_number_error_bg.setVisibility(View.GONE);
                                initOrderRvData();
                            } else {
                                dyy_order_menu_error_bg.setVisibility(View.VISIBLE);
                                dyy_order_number_error_bg.setVisibility(View.VISIBLE);
                            }
                            // Passes the dongdong value to the host activity, which uses it for
                            // its own display.
                            if (getActivity() != null) {
                                ((DyyShopActivity) getActivity()).setChangeDD(dyyUserBean.getObj().getDongdong());
                            }
                        }
                    }
                } else if (getActivity() != null) {
                    // A failed switch shows a dialog that cannot be cancelled. Confirming it sends
                    // the local broadcast "dyy_refresh_shop_error_info" and then finishes the
                    // host, unless it is already finishing.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(dyyUserBean.getMessage())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent();
                                    intent.setAction("dyy_refresh_shop_error_info");
                                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                    if (getActivity() != null) {
                                        if (!getActivity().isFinishing()) {
                                            getActivity().finish();
                                        }
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean
                    isOnCallback) {
                // A failed request only hides the loading view. None of the follow-up loads run,
                // so the menus and counts stay as first inflated.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Looks up the user's record and, when the reply has user.shopId, writes it to both
     * User.dyyCurrentShopId and User.shopId. A missing key leaves both unchanged.
     */
    private void getShopId() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", User.dyyCurrentId);
        params.put("uuid", User.uuid);
        params.put("showIp", 0);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "userInfo.htm", params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {
                super.onSuccess(resoutString);
                JSONObject jsonObject = JSONObject.parseObject(resoutString);
                if (jsonObject != null) {
                    if (jsonObject.containsKey("user")) {
                        if (jsonObject.getJSONObject("user").containsKey("shopId")) {
                            User.dyyCurrentShopId = jsonObject.getJSONObject("user").getString("shopId");
                            User.shopId = User.dyyCurrentShopId;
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
     * Loads the score counter for User.dyyCurrentId. Only a userType of "1" shows the text "电商力"
     * with the score, and any other type clears the text.
     */
    private void getDianshangli() {
        String shopurl = MyString.APP_SERVER_PATH + "circle/information/count.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", User.dyyCurrentId);
        XUtilsHttp.Get(shopurl, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                super.onSuccess(resoutString);
                if (resoutString != null) {
                    UserInformationBean userInformationBean = JSON.parseObject(resoutString, UserInformationBean.class);
                    if ("1".equals(userInformationBean.getUserInfo().getUserType())) {
                        dianshangliTv.setText(String.format("电商力 %s", userInformationBean.getScoreBean()));
                    } else {
                        dianshangliTv.setText("");
                    }
                    // On every non-null reply both static shop id fields are overwritten with this
                    // reply's shopId. The score page link in initView reads one of them.
                    User.shopId = userInformationBean.getUserInfo().getShopId();
                    User.dyyCurrentShopId = userInformationBean.getUserInfo().getShopId();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 获取 英文   中文  站内信权限按钮的显示
     */
    private void getEnlishRight() {
        // Fetches the English-site rights. On code 0 it stores the bean and rebuilds all three
        // menus. A non-zero code changes nothing, while a network error rebuilds the menus from
        // whatever bean is already held, which is null on the first load, so only fixed entries
        // appear.
        String url = MyString.APP_SERVER_PATH + "login/isEnglishRight.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {

                EnlishShowBean enlishShowBean = JSON.parseObject(resoutString, EnlishShowBean.class);
                if (enlishShowBean.getCode() == 0) {
                    englishBtnBean = enlishShowBean.getData();
                    if (enlishShowBean.getData().isEnleaveWord()) {
                    }
                    initProductRvData();
                    initNormalRvData();
                    initOrderRvData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                initProductRvData();
                initNormalRvData();
                initOrderRvData();
            }
        });
    }


    /**
     * Found and configured in initAnalysis. initAnayData loads the chart page into it, and the
     * page-finished hook then pushes the data in.
     */
    private WebView analysisWebView;


    /**
     * Filled by initAnayData and read in onPageFinished, where JSON.toJSON serialises them into
     * the script call. They must hold the current data before the chart page finishes loading.
     */
    List<ChartJsBean.SeriesBean> series = new ArrayList<>();
    List<String> timeList = new ArrayList<>();
    private TextView zuoripvTv, zongpaimingTv, zhongwenchanpinTv, yingwenchanpinTv, chartNoDataTv;
    /**
     * Starts true. Any failure in the chart or peer-ranking request sets it to false, and only a
     * successful chart reply sets it back. The two requests run in parallel, so a peer failure
     * followed by a chart success ends as true. While true, a tap opens the statistics screen;
     * otherwise a toast is shown.
     */
    private boolean isNoData = true;

    /**
     * Sets up the chart view and the summary text views, then requests the data. It runs on every
     * successful switch, so the clients and the listener are installed again each time.
     */
    private void initAnalysis() {
        analysisWebView = mainview.findViewById(R.id.index_more_web_view);
        ViewGroup.LayoutParams layoutParams = analysisWebView.getLayoutParams();
        // The width is the screen width minus 40dp and the height is 160dp. For example, a 720px
        // screen at density 2 gives 640 by 320px.
        layoutParams.width = ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 40);
        layoutParams.height = DensityUtil.dip2px(x.app(), 160);
        WebSettings indexMoreSetting = analysisWebView.getSettings();

        // JavaScript must be on because the page-finished hook draws the chart by calling
        // lineFunction through a javascript: URL.
        indexMoreSetting.setJavaScriptEnabled(true);
        indexMoreSetting.setDomStorageEnabled(true);
        indexMoreSetting.setDefaultFontSize(14);


        //设置自适应屏幕，两者合用
        indexMoreSetting.setLoadWithOverviewMode(true);   //将图片调整到适合webView的大小
        indexMoreSetting.setUseWideViewPort(true);  //适合分辨
        // Passing false leaves the parent free to intercept touch events that start on the chart.
        analysisWebView.getParent().requestDisallowInterceptTouchEvent(false);
        analysisWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setTitle("通知");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }
        });

        analysisWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Calls lineFunction with two arguments: the time labels and a list of two series,
                // pv first and then uv. It runs after each page load, so it always sends the lists
                // as they are at that moment.
                analysisWebView.loadUrl("javascript:lineFunction(" + JSON.toJSON(timeList) + "," + JSON.toJSON(series) + ")");
            }
        });
        // A view over the chart area takes the taps. Whether a tap navigates depends on isNoData.
        NoClickWebView kongbai_view = mainview.findViewById(R.id.more_analysis_layout);
        zuoripvTv = mainview.findViewById(R.id.textView167);
        zongpaimingTv = mainview.findViewById(R.id.textView169);
        zhongwenchanpinTv = mainview.findViewById(R.id.textView174);
        yingwenchanpinTv = mainview.findViewById(R.id.textView176);
        chartNoDataTv = mainview.findViewById(R.id.tv_chart_no_data);
        kongbai_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNoData) {
                    Intent intent = new Intent(getActivity(), AccesstatsticsHomeActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(getActivity(), "数据正在处理中，请稍后");
                }
            }
        });


        getChartData();
    }

    /**
     * Requests base shop analysis for the range MFUtils.beforNumDay(-30) to
     * MFUtils.beforNumDay(-1). It returns early when uuid equals the empty string.
     */
    private void getChartData() {
        if ("".equals(User.uuid)) {
            return;
        }

        loadingView.setVisibility(View.VISIBLE);
        //uuid  String  是 用户会话id
        //startTime     String  是 开始时间还有结束时间  yyyyMMdd
        //endTime  String  是 开始时间还有结束时间  yyyyMMdd
        String dataAnalysisUrl = MyString.APP_SERVER_PATH + "login/getbaseshopanalysis.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("startTime", MFUtils.beforNumDay(-30));
        params.put("endTime", MFUtils.beforNumDay(-1));

        XUtilsHttp.Get(dataAnalysisUrl, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // Replies under 5 characters are treated as bad data. The no-data label is shown
                // and isNoData becomes false, but the chart view keeps its current visibility.
                if (resoutString == null || resoutString.length() < 5) {
                    DefaultToast.shortToast(x.app(), "数据异常");
                    chartNoDataTv.setVisibility(View.VISIBLE);
                    isNoData = false;
                    return;
                }
                // A reply containing "sessionId参数" is treated as a session problem and opens the
                // login screen without changing the chart views.
                if (resoutString.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                TongjiChartBean tongjiChartBean = JSON.parseObject(resoutString, TongjiChartBean.class);
                // A null bean, missing data or a non-zero code switches to the no-data state and
                // hides the chart view.
                if (tongjiChartBean == null || tongjiChartBean.getData() == null || tongjiChartBean.getCode() != 0) {
                    DefaultToast.shortToastImage(x.app(), tongjiChartBean.getMessage(), 2);
                    chartNoDataTv.setVisibility(View.VISIBLE);
                    isNoData = false;
                    if (analysisWebView != null) {
                        analysisWebView.setVisibility(View.GONE);
                    }

                } else {
                    chartNoDataTv.setVisibility(View.GONE);
                    analysisWebView.setVisibility(View.VISIBLE);
                    isNoData = true;
                    // Success shows the chart view first, so the page that initAnayData loads can
                    // be seen.
                    initAnayData(tongjiChartBean.getData().getAllData());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isNoData = false;
                chartNoDataTv.setVisibility(View.VISIBLE);
                if (analysisWebView != null) {
                    analysisWebView.setVisibility(View.GONE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        // Starts right away instead of waiting for the chart reply, so the two callbacks can
        // finish in either order while both write isNoData.
        getTonghang();
    }

    /**
     * Loads the peer comparison list with isown set to "1". It fills the yesterday PV, rank and
     * product counts from the first entry whose isOwnFlag is 1. If no such entry exists, isNoData
     * becomes false and the texts keep their old values.
     */
    private void getTonghang() {
        String url = MyString.APP_SERVER_PATH + "login/getpeercomparisonlist.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("isown", "1");
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {
                try {
                    boolean haveOwn = false;
                    TonghangListBean tonghangListBean = JSON.parseObject(resoutString, TonghangListBean.class);
                    if (tonghangListBean.getCode() == 0 && tonghangListBean.getData() != null) {
                        List<TonghangListBean.DataBean> dataList = tonghangListBean.getData();
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getIsOwnFlag() == 1) {
                                haveOwn = true;

                                zuoripvTv.setText(String.valueOf(dataList.get(i).getYesterdayPv()));
                                // The Chinese and English product counts get the suffixes "(中)"
                                // and "(英)".
                                zhongwenchanpinTv.setText(String.format("%s(中)", dataList.get(i).getAllShelves()));
                                yingwenchanpinTv.setText(String.format("%s(英)", dataList.get(i).getEncount()));
                                StringBuilder mTonghangSb = new StringBuilder();
                                // Ranks of 1500 or more are shown as "1500+", and lower ranks as
                                // the number itself.
                                if (dataList.get(i).getYesterdayRank() >= 1500) {
                                    mTonghangSb.append("1500+");

                                } else {
                                    mTonghangSb.append(dataList.get(i).getYesterdayRank());
                                }
                                mTonghangSb.append("(");
                                // The difference is yesterday's rank minus the day before's, and a
                                // larger rank number means a worse position. For example, 120
                                // against 100 gives 20 and shows "120(↓20)", 90 against 100 gives
                                // -10 and shows "90(↑10)", and equal ranks show "持平". Each case
                                // has its own font color.
                                int rankDAy = dataList.get(i).getYesterdayRank() - dataList.get(i).getBeforeYesterdayRank();
                                if (rankDAy == 0) {
                                    mTonghangSb.append("<font color=\"#f4ae08\">").append("持平").append("</font>");
                                } else if (rankDAy > 0) {// 降排名
                                    mTonghangSb.append("<font color=\"#4eb30b\">").append("\u2193").append(rankDAy).append("</font>");
                                } else {
                                    mTonghangSb.append("<font color=\"#f32424\">").append("\u2191").append(-rankDAy).append("</font>");
                                }
                                mTonghangSb.append(")");
                                // Html.fromHtml turns the font tags into colored spans, so the
                                // TextView shows colors instead of raw tags.
                                zongpaimingTv.setText(Html.fromHtml(mTonghangSb.toString()));
                                break;
                            }
                        }
                    } else {
                        isNoData = false;
                        DefaultToast.shortToast(x.app(), tonghangListBean.getMessage());
                    }
                    if (!haveOwn) {
                        isNoData = false;
                    }
                } catch (Exception e) {
                    isNoData = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Turns the chart reply into the fields the page-finished hook reads. It clears both shared
     * lists, copies the time labels, builds a pv series and a uv series, and then loads the
     * bundled chart page. If allData is null, it switches to the no-data state and loads nothing.
     */
    private void initAnayData(TongjiChartBean.DataBean.AllDataBean allData) {
        series.clear();
        timeList.clear();
        List<Integer> pvArray = new ArrayList<>(); //后端返回的所有的 pv  数据
        List<Integer> uvArray = new ArrayList<>(); //后端返回的所有的 uv  数据
        if (allData == null) {
            chartNoDataTv.setVisibility(View.VISIBLE);
            analysisWebView.setVisibility(View.GONE);
            isNoData = false;
            return;
        }

        // addAll throws if the reply has allData but any of these three lists is null.
        timeList.addAll(allData.getTimeList());
        pvArray.addAll(allData.getPvList());
        uvArray.addAll(allData.getUvList());

        ChartJsBean.SeriesBean seriesPvBean = new ChartJsBean.SeriesBean();
        seriesPvBean.setData(pvArray);
        series.add(seriesPvBean);

        ChartJsBean.SeriesBean seriesUvBean = new ChartJsBean.SeriesBean();
        seriesUvBean.setData(uvArray);
        series.add(seriesUvBean);

        // Loaded only after series and timeList are filled, so the onPageFinished hook sends the
        // new data and not the lists from an earlier shop.
        analysisWebView.loadUrl("file:///android_asset/echart_notitle.html");
    }

    /**
     * Attaches the four order-row handlers. Each one alerts and stops when the host bean is
     * missing or its orders flag is not 1. Otherwise unpaid opens SellerOrderActivity with index
     * 1, awaiting shipment with index 2, all orders with index 0, and refunding opens
     * RefundActivity with index 0.
     */
    private void setOrderListen() {
        daifukuanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean() != null) {
                        if (((DyyShopActivity) getActivity()).getShopsBean().getOrders() != 1) {
                            ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                            return;
                        }
                    } else {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                        return;
                    }
                }
                Intent unpay = new Intent(getActivity(), SellerOrderActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                unpay.putExtra("index", 1);
                startActivity(unpay);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        daifahuoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean() != null) {
                        if (((DyyShopActivity) getActivity()).getShopsBean().getOrders() != 1) {
                            ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                            return;
                        }
                    } else {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                        return;
                    }
                }
                Intent unpay = new Intent(getActivity(), SellerOrderActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                unpay.putExtra("index", 2);
                startActivity(unpay);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        tuikuanzhongLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean() != null) {
                        if (((DyyShopActivity) getActivity()).getShopsBean().getOrders() != 1) {
                            ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                            return;
                        }
                    } else {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                        return;
                    }
                }
                Intent unpay = new Intent(getActivity(), RefundActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                unpay.putExtra("index", 0);
                startActivity(unpay);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        quanbudingdanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (((DyyShopActivity) getActivity()).getShopsBean() != null) {
                        if (((DyyShopActivity) getActivity()).getShopsBean().getOrders() != 1) {
                            ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                            return;
                        }
                    } else {
                        ((DyyShopActivity) getActivity()).errorAlert("您的账号没有交易管理权限，如需开通请联系商家");
                        return;
                    }
                }
                Intent allOrderIntent = new Intent(getActivity(), SellerOrderActivity.class);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                allOrderIntent.putExtra("index", 0);
                startActivity(allOrderIntent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
    }


    /**
     * 获取订单信息
     */
    private void getOrderNum() {
        // Skips the request when the session id is empty, leaving the counters as they were.
        if (User.uuid.length() == 0) {
            return;
        }
        // Resets the counters before the request, so counts from an earlier shop are not shown
        // while the new reply is pending or if it never arrives.
        daifukuanCountTv.setVisibility(View.GONE);
        daifukuanCountTv.setText("");

        daifahuoCountTv.setVisibility(View.GONE);
        daifahuoCountTv.setText("");

        tuikuanzhongCountTv.setVisibility(View.GONE);
        tuikuanzhongCountTv.setText("");

        quanbudingdanCountTv.setText("0");

        String url = MyString.APP_SERVER_PATH + "login/neworder/getSellerOrderStatic.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String resoutString) {

                // A session error reply is ignored quietly, which leaves the reset counters in
                // place.
                if (resoutString.indexOf("sessionId参数") >= 0) {
                    return;
                }
                // Skips the update once the host is gone or destroyed, since the reply can arrive
                // after the screen closes.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }

                // A reply without the field name "waitPayOrder" is not parsed at all.
                if (!resoutString.contains("waitPayOrder")) {
                    return;
                }
                OrderStaticBean orderBean = JSON.parseObject(resoutString, OrderStaticBean.class);
                if (orderBean.getCode() == 0) {
                    // Badges show only positive counts and cap at "99+". For example, 42 shows
                    // "42", 150 shows "99+", and 0 leaves the badge hidden from the reset above.
                    if (orderBean.getData().getWaitPayOrder() > 0) {
                        daifukuanCountTv.setVisibility(View.VISIBLE);
                        daifukuanCountTv.setText(String.valueOf(orderBean.getData().getWaitPayOrder()));
                        if (orderBean.getData().getWaitPayOrder() > 99)
                            daifukuanCountTv.setText("99+");
                    }

                    if (orderBean.getData().getPayOrder() > 0) {
                        daifahuoCountTv.setVisibility(View.VISIBLE);
                        daifahuoCountTv.setText(String.valueOf(orderBean.getData().getPayOrder()));
                        if (orderBean.getData().getPayOrder() > 99)
                            daifahuoCountTv.setText("99+");
                    }
                    // The total is shown uncapped. For example, 1234 shows "1234", and any value
                    // of zero or below shows "0".
                    if (orderBean.getData().getAllOrder() > 0) {
                        String allOrderCount = String.valueOf(orderBean.getData().getAllOrder());
                        if (!TextUtils.isEmpty(allOrderCount)) {
                            quanbudingdanCountTv.setText(allOrderCount);
                        } else {
                            quanbudingdanCountTv.setText("0");
                        }
                    } else {
                        quanbudingdanCountTv.setText("0");
                    }

                    // The refunding count follows the same rule as the other badges: hidden at
                    // zero and capped at "99+" above 99.
                    int count = orderBean.getData().getBackdoOrder();
                    if (count > 0) {
                        tuikuanzhongCountTv.setVisibility(View.VISIBLE);
                        tuikuanzhongCountTv.setText(String.valueOf(count));
                        if (count > 99)
                            tuikuanzhongCountTv.setText("99+");
                    }
                } else {
                    // On a non-zero code the server message is shown as a toast, and the counters
                    // keep their reset values.
                    DefaultToast.shortToast(x.app(), orderBean.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                super.onError(ex, isOnCallback);
            }
        });
    }

}
