package com.jallatix.goodsstore;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.future.FutureWebView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.weike.ShareProActivty;
import java.util.Date;
import org.xutils.x;

/**
 * Product detail screen. setUi builds the views, popups and click handling for price modes,
 * delivery tabs, contact options, sharing, properties and the collapsing toolbar.
 */
public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {


    private LinearLayout goods_detail_jianjie_ly;
    private RelativeLayout goods_detail_shopname_layout;
    private String contact;
    ProgressBar goods_chart_pb;
    private String mobile;
    LinearLayout goods_detail_jupianyi_top;
    LinearLayout goods_detail_jupianyi_bottom;
    TextView goods_detail_jupianyi_time;
    TextView goods_detail_jupianyi_price;
    TextView goods_detail_jupianyi_metric;
    TextView goods_detail_jupianyi_ori_price;
    TextView goods_detail_jupianyi_max;
    private ImageView imgCollect;
    TextView goods_detail_jupianyi_ori_price_x;
    TextView goods_detail_jupianyi_max_x;
    TextView goods_detail_jupianyi_qg;
    TextView pop_tv_property_freight;
    TextView pop_tv_product_packing_lwh;
    TextView pop_tv_product_packing_quantity;
    TextView pop_tv_product_packing_weight;

    private LinearLayout goods_detail_jupianyi_x;

    //服务保障弹窗
    CreatePopuWindow menuWindowfuwu;

    //联系方式
    CreatePopuWindow menuWindow;
    private RelativeLayout product_banner_layout;
    //商品属性
    CreatePopuWindow menuWindowProperty;
    //不发货城市popwindow
    private CreatePopuWindow popWindowNonSaleCity;
    //服务保障弹窗      关闭
    ImageView pop_fase_close;
    //商品属性/参数弹窗      关闭
    ImageView pop_property_close;
    LinearLayout pop_property_layout;
    //不发货城市      关闭
    ImageView pop_non_sale_close;

    RecyclerView recy_pop_property;
    LinearLayout pop_ll_product_packing_layout;
    LinearLayout pop_ll_property_freight;
    View line_poo_frist;
    View line_poo_second;

    private LinearLayout jinShengLayout;
    private TextView jinShengQingCangTv;

    private RecyclerView recy_spec_image_view;
    private ImageView img_spec_image_more;
    private LinearLayoutManager layoutManager;
    private RelativeLayout noGoodsToas;
    private LinearLayout ll_delivery_goods_pf_layout, ll_delivery_goods_df_layout, ll_delivery_goods_layout;

    private View line_delivery_goods_pf, line_delivery_goods_df;
    EditText guhuaEditText, beizhuEditText;//联系信息
    Dialog dialog;
    private RelativeLayout btn_take_mes,
            btn_take_moble, btn_take_telephone, btn_take_add_linkeman;
    TextView btn_take_mes_text, btn_take_telephone_text, btn_take_moble_text;
    private Button btnShowPrice;
    TextView popo_text;
    private TextView buyButton, buynow;
    private TextView dinghuoBtn;
    private TextView goods_name_detail;
    String goodsTitle;
    private ProgressDialog pdDialog;
    private LinearLayout goods_detail_kefu;
    LinearLayout goods_detail_shoucang;
    LinearLayout goods_detail_shangjia;
    private ImageView goods_detail_back_bt, image_feight_info;
    private LinearLayout ll_feight_info;
    private TextView goods_detail_noprice;
    private TextView goods_detail_price_range;
    private TextView goods_detail_shopname;
    private TextView goods_detail_shopaddress;
    private TextView goodsinfo_goods_link;
    private ImageView goodsinfo_more;//侧滑
    private TextView goodsstore_goods_fenlei;
    //优惠券
    private LinearLayout goods_detail_youhuiquan;
    private LinearLayout ll_tuijian;
    private TextView goods_detail_right_img;
    private LinearLayout goods_detail_have_price;
    private TextView jianjie_goods_detail;
    private TextView goods_flag_tv;
    private TextView gotnum_goods_detail;
    private Activity mActivity;
    LinearLayout loading_view;
    LinearLayout goods_stail_jupianyi_layout;
    private ImageView iv_comment_head;
    private ImageView img_pinpai;
    private String previewImg;
    private productModel pmodel;
    String productID;
    LinearLayout ll_fuwu_content_layout;
    private TextView fuwubaozhangLayout;
    private View fuwubaozhang_line;
    private TextView saleMethodInfoTv;

    private LinearLayout goods_stail_jiage_layout;

    private LinearLayout good_layout_flag;
    private ImageView goods_detail_kefu_tv;
    private ImageView goTop_image;
    private TextView dinghuoshuoming_tv;
    private LinearLayout ProductInformationLoadingView;
    private NestedScrollView nestedScrollView;
    private LinearLayout ll_filing_number_layout;
    private LinearLayout ll_property_layout;
    private LinearLayout ll_product_packing_layout;
    private LinearLayout ll_goods_secrecy_layout;
    private LinearLayout ll_yunfei;
    View line_place_delivery_not_line;

    ImageView goods_detail_search_bt;

    ImageView goods_detail_cart;

    private NestedScrollView nestedXiajiaScrollView;

    private LinearLayout ll_modle_layout;
    private LinearLayout ll_max_layout;
    private LinearLayout ll_min_c_layout;

    private LinearLayout ll_comment;

    /**
     * Binds every view of the product page and wires its listeners. It must run after the content
     * view is set, because every findViewById here expects the page layout. Popups are built here
     * too, so they exist before any of their triggers can be clicked.
     */
    public void setUi() {
        product_banner_layout = findViewById(R.id.product_banner_layout);
        // Makes the banner square, with both sides equal to the screen width. For example, a 1080
        // px wide screen gives 1080 x 1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenWidth(x.app()));
        product_banner_layout.setLayoutParams(params);

        goods_name_detail = findViewById(R.id.goods_name_detail);
        // The title from the intent is shown straight away, before details load. An empty or
        // missing extra leaves the layout's own text.
        String titlex = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titlex)) {
            goods_name_detail.setText(titlex);
        }

        // shareImg is bound and loaded only when a preview image is set. Otherwise it is left as
        // it was.
        if (previewImg != null) {
            shareImg = findViewById(R.id.shareImg);
            Glide.with(this).load(previewImg).into(shareImg);
        }
        rel_spec_image_layout = findViewById(R.id.rel_spec_image_layout);
        recy_spec_image_view = findViewById(R.id.recy_spec_image_view);
        img_spec_image_more = findViewById(R.id.img_spec_image_more);
        // Horizontal strip of spec images.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recy_spec_image_view.setLayoutManager(layoutManager);


        ll_delivery_goods_layout = findViewById(R.id.ll_delivery_goods_layout);
        ll_delivery_goods_pf_layout = findViewById(R.id.ll_delivery_goods_pf_layout);
        ll_delivery_goods_df_layout = findViewById(R.id.ll_delivery_goods_df_layout);
        tv_delivery_goods_pf = findViewById(R.id.tv_delivery_goods_pf);
        tv_delivery_goods_df = findViewById(R.id.tv_delivery_goods_df);
        line_delivery_goods_pf = findViewById(R.id.line_delivery_goods_pf);
        line_delivery_goods_df = findViewById(R.id.line_delivery_goods_df);
        // Each delivery tab restyles both tabs, then reloads its own price data, and only
        // afterwards sets isWeightetc. The non-sale city popup below reads that flag to choose
        // which city text to show.
        ll_delivery_goods_pf_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_delivery_goods_pf.setTextColor(Color.parseColor("#333333"));
                tv_delivery_goods_df.setTextColor(Color.parseColor("#666666"));
                line_delivery_goods_pf.setVisibility(View.VISIBLE);
                line_delivery_goods_df.setVisibility(View.INVISIBLE);
                // yiwujia_min_metric is bound later in setUi. The click can only happen after
                // setUi returns, so the field is set by then.
                yiwujia_min_metric.setText("");
                setUIData(true);
                isWeightetc = false;
            }
        });
        ll_delivery_goods_df_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_delivery_goods_pf.setTextColor(Color.parseColor("#666666"));
                tv_delivery_goods_df.setTextColor(Color.parseColor("#333333"));
                line_delivery_goods_pf.setVisibility(View.INVISIBLE);
                line_delivery_goods_df.setVisibility(View.VISIBLE);
                setDeliveryUIData();
                isWeightetc = true;

            }
        });
        img_pinpai = findViewById(R.id.img_pinpai);

        toolbar = findViewById(com.jallatix.base.R.id.toolbar);
        sellTypeLayout = findViewById(R.id.sell_type_layout);
        xianhuoBtn = findViewById(R.id.xianhuo_buy_btn);
        // Re-tapping the mode that is already active returns early, so the selected SKUs in skuMap
        // survive. Switching modes always clears skuMap before sellTypeCrrent changes. In these
        // two listeners, 1 is the xianhuo mode and 0 is the dinghuo mode.
        xianhuoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellTypeCrrent == 1) {
                    return;
                }
                skuMap.clear();
                sellTypeCrrent = 1;
                xianhuoBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                xianhuoBtn.setTextColor(Color.parseColor("#ff0000"));

                // dinghuoBtn is assigned only further down. This works because the listener runs
                // on a later click, by which time setUi has finished.
                dinghuoBtn.setBackgroundResource(0);
                dinghuoBtn.setTextColor(Color.parseColor("#333333"));
                setButtonShow();
            }
        });

        dinghuoBtn = findViewById(R.id.dinghuo_buy_btn);
        dinghuoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sellTypeCrrent == 0) {
                    return;
                }
                skuMap.clear();
                sellTypeCrrent = 0;
                dinghuoBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                dinghuoBtn.setTextColor(Color.parseColor("#ff0000"));

                xianhuoBtn.setBackgroundResource(0);
                xianhuoBtn.setTextColor(Color.parseColor("#333333"));
                setButtonShow();
            }
        });

        //服务保障
        menuWindowfuwu = new CreatePopuWindow(this, R.layout.bottom_white_pop, R.id.pop_fast_layout, R.style.AnimBottom, true);
        View viewF = menuWindowfuwu.getView();
        ll_fuwu_content_layout = (LinearLayout) viewF.findViewById(R.id.ll_fuwu_content_layout);
        tv_pop_head_title = (TextView) viewF.findViewById(R.id.tv_pop_head_title);
        pop_fase_close = viewF.findViewById(R.id.pop_fase_close);
        pop_fase_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuWindowfuwu.dismiss();
            }
        });
        // Rebuilds the service popup on every tap. removeAllViews comes first so reopening does
        // not stack duplicate rows. fastList must hold at least one entry when this is tapped,
        // because only element 0 is read.
        fuwubaozhangLayout = findViewById(R.id.fuwubaozhang_tv);
        fuwubaozhangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_fuwu_content_layout.removeAllViews();
                tv_pop_head_title.setText(fastList.get(0).getTitle());
                for (int i = 0; i < fastList.get(0).getInfo().size(); i++) {
                    TextView view1 = new TextView(viewF.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Name rows use 10/20/20/0 dp margins (left/top/right/bottom) and value rows
                    // use 20/8/20/0. Each value therefore sits 8 dp under its name and is indented
                    // 10 dp further.
                    layoutParams.setMargins(DensityUtil.dip2px(x.app(), 10), DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 0));
                    view1.setLayoutParams(layoutParams);
                    view1.setTextColor(Color.parseColor("#000000"));
                    view1.setTextSize(14);
                    view1.setText(fastList.get(0).getInfo().get(i).getName());

                    TextView view4 = new TextView(viewF.getContext());
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams4.setMargins(DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 8), DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 0));
                    view4.setLayoutParams(layoutParams4);
                    view4.setTextColor(Color.parseColor("#666666"));
                    view4.setTextSize(14);
                    view4.setText(fastList.get(0).getInfo().get(i).getValue());

                    // The order is name then value for each info entry, so the two lists must stay
                    // paired by index.
                    ll_fuwu_content_layout.addView(view1);
                    ll_fuwu_content_layout.addView(view4);
                }


                menuWindowfuwu.showAtLocation(findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        imgCollect = findViewById(R.id.goods_detail_shoucang_img);
        saleMethodLayout = findViewById(R.id.show_sale_method_layout);
        saleMethodInfoTv = findViewById(R.id.show_sale_method_info_tv);


        goods_detail_shangjia = findViewById(R.id.goods_detail_shangjia);
        goods_detail_shangjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it4 = new Intent(Goods_Online_Detail_View.this, StoreDetailViewActivity.class);
                it4.putExtra("shopid", shopId);
                startActivity(it4);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        goods_detail_shoucang = findViewById(R.id.goods_detail_shoucang);
        goods_detail_shoucang.setOnClickListener(this);
        shopLogoImage = findViewById(R.id.goods_detail_left_img);
        goods_detail_shopname = findViewById(R.id.goods_detail_shopname);
        goods_detail_shopaddress = findViewById(R.id.goods_detail_shopaddress);
        shopyear_tv = findViewById(R.id.shopyear_tv);
        goods_detail_youhuiquan = findViewById(R.id.goods_detail_youhuiquan);
        ll_tuijian = findViewById(R.id.ll_tuijian);

        goods_detail_jianjie_ly = (LinearLayout) findViewById(R.id.goods_detail_jianjie_ly);

        goods_stail_jiage_layout = (LinearLayout) findViewById(R.id.goods_stail_jiage_layout);
        good_layout_flag = (LinearLayout) findViewById(R.id.good_layout_flag);
        goods_detail_kefu = (LinearLayout) findViewById(R.id.goods_detail_kefu);
        goods_detail_kefu.setOnClickListener(this);
        goods_detail_kefu_tv = (ImageView) findViewById(R.id.goods_detail_kefu_tv);
        dinghuoshuoming_tv = findViewById(R.id.dinghuoshuoming_tv);


        // 商品返回
        goods_detail_back_bt = (ImageView) findViewById(R.id.goods_detail_back_bt);
        goods_detail_back_bt.setOnClickListener(this);

        // 订货文本
        goods_detail_noprice = (TextView) findViewById(R.id.goods_detail_noprice);

        // 现货价格区间
        goods_detail_price_range = (TextView) findViewById(R.id.goods_detail_price_range);
        yiwujia_tv_price_start_text = findViewById(R.id.yiwujia_tv_price_start_text);
        yiwujia_tv_num_and_dis = findViewById(R.id.yiwujia_tv_num_and_dis);
        // 客服
        startchat = (LinearLayout) findViewById(R.id.startchat);
        goods_chart_pb = findViewById(R.id.goods_chart_pb);
        startchat.setOnClickListener(this);
        popo_text = (TextView) findViewById(R.id.popo_text);

        pdDialog = new ProgressDialog(this);
        // Contact popup with message, telephone, mobile and add-contact options. Each option's
        // view is looked up inside the popup's own view, not the activity.
        menuWindow = new CreatePopuWindow(this, R.layout.alert_dialog, R.id.pop_layout, R.style.AnimBottom, true);
        View view = menuWindow.getView();

        btn_take_mes = (RelativeLayout) view.findViewById(R.id.btn_take_mes);// 短信
        btn_take_telephone = (RelativeLayout) view.findViewById(R.id.btn_take_telephone);// 电话
        btn_take_moble = (RelativeLayout) view.findViewById(R.id.btn_take_moble);// 手机
        btn_take_add_linkeman = (RelativeLayout) view.findViewById(R.id.btn_take_add_linkeman);// 添加联系人
        btn_take_mes_text = (TextView) view.findViewById(R.id.btn_take_mes_text);
        btn_take_telephone_text = (TextView) view.findViewById(R.id.btn_take_telephone_text);
        btn_take_moble_text = (TextView) view.findViewById(R.id.btn_take_moble_text);

        btn_take_mes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // An empty userId means not logged in, so the user is sent to login. The contact
                // popup is dismissed first in every case.
                if (User.userId.equals("")) {
                    Intent it = new Intent(Goods_Online_Detail_View.this, LoginActivity.class);
                    it.putExtra("isFromMain", false);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Messaging is refused when the user's own shop name ends with this shop's
                    // name.
                    if (User.shopName.endsWith(shopName)) {
                        Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
                    } else {
                        relatedUserDialog();
                    }
                }
            }
        });
        btn_take_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // An empty telephone number makes this option do nothing beyond closing the popup.
                if (!telephone.equals("")) {
                    MyString.callPhone(Goods_Online_Detail_View.this,
                            telephone, false);
                }
            }
        });
        // Pre-fills the add-contact dialog from the shop's contact data. Unlike the other options,
        // it leaves menuWindow open. The dialog and its EditTexts must exist before this is
        // tapped.
        btn_take_add_linkeman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact name gets a fixed suffix so the saved entry shows where it came
                // from.
                xingmingEditText.setText("" + contact + "(小商品城)");
                shoujiEditText.setText(mobile);
                guhuaEditText.setText(telephone);
                beizhuEditText.setText("店名:" + shopName);
                dialog.show();
            }
        });
        btn_take_moble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is needed. An empty mobile number does nothing.
                if (!mobile.equals("")) {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_DIAL);
                    it.setData(Uri.parse("tel:" + mobile));
                    startActivity(it);
                }
            }
        });

        btnShowPrice = findViewById(R.id.btn_show_guige_or_price);
        btnShowPrice.setOnClickListener(this);
        buyButton = findViewById(R.id.buyButton);
        buyButton.setOnClickListener(this);
        buynow = findViewById(R.id.buynow);
        buynow.setOnClickListener(this);
        tixingwo = findViewById(R.id.tixingwo);
        tixingwo.setOnClickListener(this);
        share_pro_btn = findViewById(R.id.share_pro_btn);
        share_pro_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isShare, this opens the share page with the picture list, title, price and
                // product id. pmodel and its detail must already be loaded by the time of the tap.
                if (isShare) {
                    Intent intent = new Intent(Goods_Online_Detail_View.this, ShareProActivty.class);
                    intent.putStringArrayListExtra("pics", listPicture);
                    intent.putExtra("title", pmodel.getDetail().getProductDetailVO().getTitle());
                    intent.putExtra("price", pmodel.getDetail().getProductDetailVO().getSellPrice());
                    intent.putExtra("id", productID);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Without isShare, this opens a web page instead. userType "1" picks the shop
                    // variant. The t parameter carries the current time in milliseconds, so each
                    // open uses a distinct URL.
                    Intent it = new Intent(Goods_Online_Detail_View.this, AdvertWebView.class);
                    if (User.userType.equals("1")) {
                        it.putExtra("targetid", "https://h.market.example/tuike/vip_shop.html?t=" + new Date().getTime());
                    } else {
                        it.putExtra("targetid", "https://h.market.example/tuike/vip.html?t=" + new Date().getTime());
                    }
                    startActivity(it);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        // Evaluated only once, when setUi runs. weiType and isShare must already be set
        // beforehand, and later changes to them do not toggle buynow and share_pro_btn by
        // themselves.
        if ((weiType == 1) && isShare) {
            buynow.setVisibility(View.GONE);
            share_pro_btn.setVisibility(View.VISIBLE);
        } else {
            buynow.setVisibility(View.VISIBLE);
            share_pro_btn.setVisibility(View.GONE);
        }

        goodsinfo_goods_link = (TextView) findViewById(R.id.goodsinfo_goods_link);
        goodsinfo_goods_link.setOnClickListener(this);
        goodsstore_goods_fenlei = (TextView) findViewById(R.id.goodsstore_goods_fenlei);
        goodsstore_goods_fenlei.setOnClickListener(this);
        // A tap copies goodsTitle, not the title text shown from the intent extra. What lands on
        // the clipboard depends on goodsTitle being set by the time of the tap.
        goods_name_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, goodsTitle));
                DefaultToast.longToast(Goods_Online_Detail_View.this, "商品标题已复制");
            }
        });
        // Returning false leaves the long press unconsumed, so any further long-click handling
        // still runs after the copy.
        goods_name_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, goodsTitle));
                DefaultToast.longToast(Goods_Online_Detail_View.this, "商品标题已复制");
                return false;
            }
        });


        yiwujia_max = (TextView) findViewById(R.id.yiwujia_max);
        vipPrice = (TextView) findViewById(R.id.yiwujia_vip);
        jinShengQingCangTv = findViewById(R.id.yiwujia_vip_jinsheng);
        jinShengLayout = findViewById(R.id.yiwujia_vip_jinsheng_layout);

        yiwujia_modle = (TextView) findViewById(R.id.yiwujia_modle);
        yiwujia_min = (TextView) findViewById(R.id.yiwujia_min);
        yiwujia_max_jiage = (TextView) findViewById(R.id.yiwujia_max_jiage);
        yiwujia_modle_jiage = (TextView) findViewById(R.id.yiwujia_modle_jiage);
        yiwujia_min_jiage = (TextView) findViewById(R.id.yiwujia_min_jiage);
        yiwujia_min_metric = (TextView) findViewById(R.id.yiwujia_min_metric);

        ll_modle_layout = findViewById(R.id.ll_modle_layout);
        ll_max_layout = findViewById(R.id.ll_max_layout);
        ll_min_c_layout = findViewById(R.id.ll_min_c_layout);
        ll_filing_number_layout = findViewById(R.id.ll_filing_number_layout);
        tv_filing_number = findViewById(R.id.tv_filing_number);
        ll_property_layout = findViewById(R.id.ll_property_layout);
        ll_product_packing_layout = findViewById(R.id.ll_product_packing_layout);
        tv_product_packing_lwh = findViewById(R.id.tv_product_packing_lwh);
        tv_product_packing_weight = findViewById(R.id.tv_product_packing_weight);
        tv_product_packing_quantity = findViewById(R.id.tv_product_packing_quantity);
        tv_property_frist_text = findViewById(R.id.tv_property_frist_text);
        tv_property_freight = findViewById(R.id.tv_property_freight);
        tv_property_show_all = findViewById(R.id.tv_property_show_all);

        // Shows the property popup anchored to the bottom of the root layout, like the other
        // bottom popups on this screen.
        ll_property_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindowProperty.showAtLocation(findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        jianjie_goods_detail = (TextView) findViewById(R.id.jianjie_goods_detail);// 描述
        goods_flag_tv = (TextView) findViewById(R.id.goodsflag_goods_detail);
        gotnum_goods_detail = (TextView) findViewById(R.id.gotnum_goods_detail);

        goods_detail_right_img = (TextView) findViewById(R.id.goods_detail_right_img);
        goods_detail_right_img.setOnClickListener(this);

        goods_detail_shopname_layout = (RelativeLayout) findViewById(R.id.goods_detail_shopname_layout);
        goods_detail_shopname_layout.setOnClickListener(this);
        goodsinfo_more = (ImageView) findViewById(R.id.goodsinfo_more);// 侧滑
        goodsinfo_more.setOnClickListener(this);
        ProductInformationLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        tipLodingView = (TextView) findViewById(R.id.tipTextView);
        // The loading view is shown while product information is still to be loaded.
        ProductInformationLoadingView.setVisibility(View.VISIBLE);

        noGoodsToas = (RelativeLayout) findViewById(R.id.noGoodsToas);
        tv_no_goods_tip = (TextView) findViewById(R.id.tv_no_goods_tip);
        goods_detail_search_bt = findViewById(R.id.goods_detail_search_bt);

        goods_detail_search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(Goods_Online_Detail_View.this, GoodsStoreSearchActivity.class);
                intent.putExtra("islogin", islogin);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        goods_detail_cart = findViewById(R.id.goods_detail_cart);
        goods_detail_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal-first equals keeps these checks false instead of throwing when
                // userType or dyy is null. Shop accounts ("1") are sent to shopNotCart, and
                // everyone else to a cart entry point.
                if ("1".equals(User.userType)) {
                    shopNotCart();
                } else {
                    if ("1".equals(User.dyy)) {
                        Intent intent = new Intent(Goods_Online_Detail_View.this, DyyIndexActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // address 3 and come_menu are read by MainIndexActivity to choose what it
                        // opens.
                        Intent intent = new Intent(Goods_Online_Detail_View.this, MainIndexActivity.class);
                        intent.putExtra("address", 3);
                        intent.putExtra("come_menu", true);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }
            }
        });

        to_get_city_freight = findViewById(R.id.to_get_city_freight);
        to_get_city_freightid = findViewById(R.id.to_get_city_freightid);
        ll_feight_info = findViewById(R.id.ll_feight_info);
        image_feight_info = findViewById(R.id.image_feight_info);
        ll_feight_info.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createFeightDetailsDialog();
            }
        });

        tv_yuncang_tip = findViewById(R.id.tv_yuncang_tip);
        tv_place_delivery = findViewById(R.id.tv_place_delivery);
        tv_place_delivery_not_line = findViewById(R.id.tv_place_delivery_not_line);
        line_place_delivery_not_line = findViewById(R.id.line_place_delivery_not_line);
        tv_fawang = findViewById(R.id.tv_fawang);
        ll_yunfei = findViewById(R.id.ll_yunfei);

        view_space_line = findViewById(R.id.view_space_line);
        fuwubaozhang_line = findViewById(R.id.fuwubaozhang_line);

        to_select_city = findViewById(R.id.to_select_city);
        to_select_city.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                createDialogFreight();
            }
        });

        // Bottom popup listing cities the goods are not shipped to. Its text is filled each time
        // it opens, in the tv_non_sale_city listener.
        popWindowNonSaleCity = new CreatePopuWindow(this, R.layout.pop_bottom_non_sale_city_layout, R.id.pop_non_sale_layout, R.style.AnimBottom, true);
        View inflate = popWindowNonSaleCity.getView();
        tv_pop_non_sale_city = inflate.findViewById(R.id.tv_pop_non_sale_city);
        pop_non_sale_close = inflate.findViewById(R.id.pop_non_sale_close);
        pop_non_sale_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindowNonSaleCity.dismiss();
            }
        });
        tv_non_sale_city = findViewById(R.id.tv_non_sale_city);
        tv_non_sale_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text source follows the active delivery tab. An empty or null string leaves
                // whatever the popup showed last, rather than clearing it.
                if (isWeightetc) {
                    if (!TextUtils.isEmpty(weightetNonSaleStr))
                        tv_pop_non_sale_city.setText(weightetNonSaleStr);
                } else {
                    if (!TextUtils.isEmpty(nonSaleStr)) {
                        tv_pop_non_sale_city.setText(nonSaleStr);
                    }
                }
                popWindowNonSaleCity.showAtLocation(findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        showPayStyle = findViewById(R.id.showPayStyle);
        goods_stail_jupianyi_layout = (LinearLayout) findViewById(R.id.goods_stail_jupianyi_layout);
        goods_detail_jupianyi_top = (LinearLayout) findViewById(R.id.goods_detail_jupianyi_top);
        goods_detail_jupianyi_bottom = (LinearLayout) findViewById(R.id.goods_detail_jupianyi_bottom);
        tv_chengjiao = (TextView) findViewById(R.id.tv_chengjiao);
        goods_detail_jupianyi_time = (TextView) findViewById(R.id.goods_detail_jupianyi_time);
        goods_detail_jupianyi_price = (TextView) findViewById(R.id.goods_detail_jupianyi_price);
        goods_detail_jupianyi_metric = (TextView) findViewById(R.id.goods_detail_jupianyi_metric);
        goods_detail_jupianyi_ori_price = (TextView) findViewById(R.id.goods_detail_jupianyi_ori_price);
        goods_detail_jupianyi_max = (TextView) findViewById(R.id.goods_detail_jupianyi_max);
        goods_detail_jupianyi_qg = (TextView) findViewById(R.id.goods_detail_jupianyi_qg);

        goods_detail_jupianyi_x = (LinearLayout) findViewById(R.id.goods_detail_jupianyi_x);
        goods_detail_jupianyi_ori_price_x = (TextView) findViewById(R.id.goods_detail_jupianyi_ori_price_x);
        goods_detail_jupianyi_max_x = (TextView) findViewById(R.id.goods_detail_jupianyi_max_x);

        goTop_image = findViewById(R.id.goTop_image);
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both scroll views are reset because either may be the one on screen.
                // nestedXiajiaScrollView is not assigned in setUi, so the null check is needed.
                if (nestedScrollView != null) {
                    nestedScrollView.scrollTo(0, 0);
                }

                if (nestedXiajiaScrollView != null) {
                    nestedXiajiaScrollView.scrollTo(0, 0);
                }
            }
        });
        // This must be bound before the scroll listener below is attached.
        nestedScrollView = findViewById(R.id.NestedScrollView);


        // Scroll effect with a fixed 500 px threshold. At or below it, the status bar and toolbar
        // fade in with alpha = scrollY / 500 while the round icon backgrounds fade out. Past it,
        // everything turns solid and the go-to-top button shows. The listener does nothing while
        // mActivity is null or destroyed, or toolbar is null.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mActivity != null && !mActivity.isDestroyed() && toolbar != null) {
                    int collapseHeight = 500;
                    if (scrollY > collapseHeight) {//当大于多少开始纯色
                        // updateStatusBarState is true only after a pass through the fading
                        // branch, so ImmersionBar is re-initialised once per crossing of the
                        // threshold, not on every scroll event above it.
                        if (updateStatusBarState) {
                            //由渐变切换到纯色时显示按钮
                            goTop_image.setVisibility(View.VISIBLE);
                            goodsinfo_more.getBackground().setAlpha(0);
                            goods_detail_cart.getBackground().setAlpha(0);
                            goods_detail_search_bt.getBackground().setAlpha(0);
                            goods_detail_back_bt.getBackground().setAlpha(0);
                            ImmersionBar.with(mActivity)
                                    .statusBarColorTransform(R.color.orangefont)
                                    .addViewSupportTransformColor(toolbar)
                                    .statusBarDarkFont(false, 0.1f)
                                    .barAlpha(1f).init();

                        }
                        // This is cleared on every event above the threshold, so the solid styling
                        // is not reapplied until the view scrolls back under 500 px.
                        updateStatusBarState = false;
                    } else {
                        // Worked number: scrollY 250 gives alpha 0.5. At exactly 500 this branch
                        // still runs, with alpha 1.
                        float alpha = (float) scrollY / (float) collapseHeight;
                        //渐变的时候直接设置透明度来模拟状态栏颜色变化
                        ImmersionBar.with(mActivity)
                                .statusBarColorTransform(R.color.orangefont)
                                .addViewSupportTransformColor(toolbar)
                                .barAlpha(alpha)
                                .statusBarDarkFont(true, alpha)
                                .statusBarAlpha(alpha)
                                .init();

                        // Icon background alpha is the inverse of the bar alpha, truncated to an
                        // int. For example, alpha 0.5 gives 255 - 127.5, which is 127, and alpha 1
                        // gives 0, matching the solid branch.
                        int setAlpha = (int) (255 - alpha * 255);
                        Logger.getLogger(getClass()).d("alpha =%ssetAlpha =%s", alpha, setAlpha);
                        goodsinfo_more.getBackground().setAlpha(setAlpha);
                        goods_detail_cart.getBackground().setAlpha(setAlpha);
                        goods_detail_search_bt.getBackground().setAlpha(setAlpha);
                        goods_detail_back_bt.getBackground().setAlpha(setAlpha);
                        goTop_image.setVisibility(View.GONE);
                        updateStatusBarState = true;//进入渐变阶段，下次切换到纯色时需要刷新状态栏
                    }
                }
            }
        });


        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        tv_comment_all = findViewById(R.id.tv_comment_all);
        tv_comment_name = (TextView) findViewById(R.id.tv_comment_name);
        tv_comment_content = (TextView) findViewById(R.id.tv_comment_content);
        iv_comment_head = (ImageView) findViewById(R.id.iv_comment_head);
        // The reviewer avatar is hidden from the start.
        iv_comment_head.setVisibility(View.GONE);
        view_line_comment = (View) findViewById(R.id.view_line_comment);
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        goods_detail_have_price = (LinearLayout) findViewById(R.id.goods_detail_have_price);
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Goods_Online_Detail_View.this, GoodsCommentActivity.class);
                intent.putExtra("productId", productID);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        tv_time = findViewById(R.id.tv_time);
        tv_weilaidian = findViewById(R.id.tv_weilaidian);
        tv_weilaidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes product, shop id and shop name so the opened page can show this product's
                // shop.
                Intent intent = new Intent(x.app(), FutureWebView.class);
                intent.putExtra("productId", productID);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", shopName);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Property popup, opened from ll_property_layout above. It is created here, after that
        // listener is set, which is fine because the popup is only used on click.
        menuWindowProperty = new CreatePopuWindow(this, R.layout.good_detail_bottom_property_pop, R.id.pop_property_layout, R.style.AnimBottom, true);
        View inflate1 = menuWindowProperty.getView();
        pop_property_layout = inflate1.findViewById(R.id.pop_property_layout);
        // The cast requires the popup layout's parent to be a RelativeLayout. Otherwise this
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pop_property_layout.getLayoutParams();
        // The height is fixed at 80% of screen height, truncated. For example, a 2340 px screen
        // gives 1872 px.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(x.app()) * 0.8);
        pop_property_layout.setLayoutParams(layoutParams);
        recy_pop_property = inflate1.findViewById(R.id.recy_pop_property);
        recy_pop_property.setLayoutManager(new LinearLayoutManager(this));
        pop_ll_product_packing_layout = inflate1.findViewById(R.id.pop_ll_product_packing_layout);
        pop_tv_product_packing_lwh = inflate1.findViewById(R.id.pop_tv_product_packing_lwh);
        pop_tv_product_packing_weight = inflate1.findViewById(R.id.pop_tv_product_packing_weight);
        pop_tv_product_packing_quantity = inflate1.findViewById(R.id.pop_tv_product_packing_quantity);
        pop_tv_property_freight = inflate1.findViewById(R.id.pop_tv_property_freight);
        pop_ll_property_freight = inflate1.findViewById(R.id.pop_ll_property_freight);
        line_poo_frist = inflate1.findViewById(R.id.line_poo_frist);
        line_poo_second = inflate1.findViewById(R.id.line_poo_second);
        pop_property_close = inflate1.findViewById(R.id.pop_property_close);
        pop_property_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuWindowProperty.dismiss();
            }
        });

        ll_goods_secrecy_layout = findViewById(R.id.ll_goods_secrecy_layout);
        tv_secrecy_jiage = findViewById(R.id.tv_secrecy_jiage);
        tv_secrecy_start_text = findViewById(R.id.tv_secrecy_start_text);

    }
}
