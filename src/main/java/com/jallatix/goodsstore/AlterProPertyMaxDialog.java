/*
 * Shows a bottom-anchored dialog for ordering a product that has two properties in bulk. Each
 * value of the first property becomes a tab and a pager page, and each value of the second
 * property becomes a quantity row on that page. onCreate reads the product models from the
 * arguments and registers for the "property_count_rf" local broadcast. onViewCreated wires the
 * controls and calls initData, which builds the pages, the flat row list and the price-tier labels
 * and then creates one AlterDialogProPertyFragment per page. Each broadcast re-totals the counts,
 * picks the price tier and updates the badges, count and total, and the confirm button hands the
 * rows and total to the host activity.
 */
package com.jallatix.goodsstore;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.PropertyListBean;
import com.jallatix.models.PropertyMaxListBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 多规格下单提示框
 */
public class AlterProPertyMaxDialog extends DialogFragment implements View.OnClickListener{
    private ImageView image_property_max_calcel,image_property_max_pic,image_k_add,image_k_del;
    private TextView tv_property_max_minprice, tv_property_max_middleprice, tv_property_max_maxprice,tv_property_max_mincount,tv_property_sale_method_info_tv;
    private TextView tv_property_max_middlecount, tv_property_max_maxcount,tv_property_max_count,tv_property_max_allprice;
    private Button btn_property_max;
    /**
     * Page fragments in tab order, built once in initViewpager; the pager adapter returns these
     * same instances by position.
     */
    private List<Fragment> k_fragmentsList = new ArrayList<>();
    /**
     * Tab title views, index-aligned with the pages so a page index finds its tab.
     */
    private List<TextView> k_title_list = new ArrayList<>();
    /**
     * Tab badge views, index-aligned with the pages; the receiver shows each page's summed count
     * in these.
     */
    private List<TextView> k_count_list = new ArrayList<>();
    /**
     * One bean per first-property value, holding its second-property rows and the page's summed
     * count; the same list object is given to every page fragment.
     */
    private List<PropertyMaxListBean> m_properList = new ArrayList<>();
    /**
     * Every row of every page in page order, as the same objects held by m_properList, so counts
     * written to a page's rows are seen here when the confirm button sends this list.
     */
    private List<PropertyListBean> checkList = new ArrayList<>();
    /**
     * Product properties: index 0 supplies the pages and pictures, index 1 supplies the rows on
     * each page.
     */
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    private ViewPager viewPagerk;
    private ImageView img1_k;
    private LinearLayout hsv_content_k;
    private LinearLayout loadingCartView;
    private View k_line_left, k_line_right;
    private HorizontalScrollView hsv_view_k;
    private K_MyOnPageChangeListener k_myOnPageChangeListener;
    private int k_index;              //当前Fragment的index
    private int k_currentFragmentIndex; //当前页卡编号
    private int k_item_width;        //单个水平条目长度
    private int height_screen;
    private String TempImg;
    private int k_beginPosition;   //进度条移动的 X初始位置
    private int k_endPosition;     //进度条移动的 X坐标结束位置
    /**
     * False while a finger drags the pager and true once it settles; onPageScrolled moves the
     * indicator only while it is false.
     */
    private boolean k_isEnd;
    private FragAdapter k_adapter;    //fragment适配器
    private View mainview;
    public String DetailproductId;
    String priceType;
    String goodsTitle;
    private ProPeterBroadcast proPeterBroadcast;
    private productModel pmodel;
    /**
     * Number of entries in the product's price list, zero when that list is empty; it picks the
     * tier layout in initData and the tier search on each count update.
     */
    int priceNum;
    String marketCode;
    private boolean isSaleMethodBatch;
    /**
     * Picture path for each first-property value, index-aligned with the pages, so a page index
     * selects its picture.
     */
    ArrayList<String> listPicture = new ArrayList<>();
    private String productmode;
    /**
     * Tier thresholds and prices. Tier 0 holds the largest start number and tier 2, when three
     * exist, the smallest; single-price and clearance modes fill only tier 0.
     */
    long startNumber0, startNumber1, startNumber2, conferPrice0, conferPrice1, conferPrice2;
    private int k_mScreenWidth;
    int freightTemplateId;//判断运费
    private int proType = 0;
    private String relateOrderId;
    Goods_Online_Detail_View gdv;
    String shopName;
    String saleNumber = "0";
    String metric = "";
    boolean isJuFlag = false;
    productModel.ProductJuNewBoBean productJuNewBoBean = new productModel.ProductJuNewBoBean();
    /**
     * VIP price of the first price-list entry: the clearance price in mode 9 and, when above zero,
     * the price shown in the picture viewer.
     */
    long vipPriceLong = 0;
    /**
     * Units per order step in batch sale mode, passed to every page; it stays 1 when the value is
     * absent or not numeric.
     */
    private int unitConversion=1;
    private String userId="";
    public int k_screenWidth, k_screenHeight;
    /**
     * Index of the first-property value whose picture is shown; set by returnImage and used to
     * preselect that value in the picture viewer.
     */
    private int proImgTag = 0;
    long allNum = 0;//总件数
    String shopId = "";
    private String sellType = "1";
    private DeliveryProductBean dpmodel=new DeliveryProductBean();
    private boolean isWeightetc=false;//判断是不是按重量或者长度
    /**
     * Reads the arguments before any view exists: pmodel is required by initData, while dpmodel is
     * checked for null where it is read. The receiver registered here stays registered until
     * onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proType = getArguments().getInt("proType", 0);
        relateOrderId = getArguments().getString("relateOrderId");
        pmodel = (productModel) getArguments().getSerializable("pmodel");
        dpmodel = (DeliveryProductBean) getArguments().getSerializable("dpmodel");
        // The host activity must be a Goods_Online_Detail_View or this cast throws
        // ClassCastException; it formats prices, shows pictures and takes the order.
        gdv = (Goods_Online_Detail_View) getActivity();
        proPeterBroadcast = new ProPeterBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("property_count_rf");
        // Registered on the application-wide LocalBroadcastManager; when this action arrives, the
        // receiver reads the counts directly from the shared row objects.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(proPeterBroadcast, intentFilter);
    }

    /**
     * Binds the views and attaches the listeners, then runs initData, which needs the bound views
     * for its price labels and the pager.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingCartView = (LinearLayout) view.findViewById(R.id.loading_view);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        tipTextView.setText("数据提交中");
        image_property_max_calcel = (ImageView) view.findViewById(R.id.image_property_max_calcel);
        tv_property_max_minprice = view.findViewById(R.id.tv_property_max_minprice);
        tv_property_max_middleprice = view.findViewById(R.id.tv_property_max_middleprice);
        tv_property_max_maxprice = view.findViewById(R.id.tv_property_max_maxprice);
        tv_property_max_mincount = view.findViewById(R.id.tv_property_max_mincount);
        tv_property_max_middlecount = view.findViewById(R.id.tv_property_max_middlecount);
        tv_property_max_maxcount = view.findViewById(R.id.tv_property_max_maxcount);
        tv_property_sale_method_info_tv = view.findViewById(R.id.tv_property_sale_method_info_tv);
        image_property_max_pic = view.findViewById(R.id.image_property_max_pic);
        tv_property_max_count = view.findViewById(R.id.tv_property_max_count);
        tv_property_max_allprice = view.findViewById(R.id.tv_property_max_allprice);
        btn_property_max = view.findViewById(R.id.btn_property_max);
        viewPagerk = (ViewPager) view.findViewById(R.id.viewPagerk);
        hsv_view_k = (HorizontalScrollView) view.findViewById(R.id.hsv_view_k);
        hsv_content_k = (LinearLayout) view.findViewById(R.id.hsv_content_k);
        img1_k = (ImageView) view.findViewById(R.id.img1_k);
        image_k_add = (ImageView) view.findViewById(R.id.image_k_add);
        image_k_del = (ImageView) view.findViewById(R.id.image_k_del);
        k_line_left = view.findViewById(R.id.k_line_left);
        k_line_right = view.findViewById(R.id.k_line_right);
        // Opens the host's picture viewer. It uses the first property that has a picture list,
        // collecting each of its values with one price string per value. Every value gets the same
        // price: the tier-0 price, or the VIP price when that is above zero. The value at
        // proImgTag also supplies the preselected text and price.
        image_property_max_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> showStr = new ArrayList<>();
                ArrayList<String> showStrPricec = new ArrayList<>();
                long conferPrice = 0;
                String tempProText = "";
                String currentPrice = "";
                for (int i = 0; i < propertyList.size(); i++) {
                    if (!(propertyList.get(i).getCpictureList() == null)) {
                        if (propertyList.get(i).getCvalueList() != null) {
                            for (int j = 0; j < propertyList.get(i).getCvalueList().size(); j++) {
                                conferPrice = conferPrice0;
                                if (vipPriceLong>0){
                                    conferPrice = vipPriceLong;
                                }
                                // proImgTag picks which value's text and price go to the viewer as
                                // the current one.
                                if (proImgTag == j) {
                                    currentPrice = gdv.getResultPriceCntainsQi(conferPrice);
                                    tempProText = String.format("%s", propertyList.get(i).getCvalueList().get(j));
                                }
                                showStr.add(propertyList.get(i).getCvalueList().get(j));
                                showStrPricec.add(gdv.getResultPriceCntainsQi(conferPrice));
                            }
                            break;
                        }
                        // 第一个带图片的属性没有取值时不再继续查找
                        break;
                    }

                }
                // With no values collected, the plain viewer opens at the current picture;
                // otherwise the viewer also lists the values and prices.
                if (showStr.size() == 0) {
                    gdv.targetImageShow(proImgTag, false, listPicture);
                } else {
                    gdv.targetPropertyImageShow(proImgTag, listPicture, showStr, tempProText, showStrPricec, currentPrice);
                }
            }
        });

        /**
         * 关闭当前dialog
         */
        image_property_max_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        // Steps the pager back one page, colours the selected title orange and the rest black, and
        // loads that page's picture. The left arrow and line are hidden on the first page.
        // ViewPager clamps the index, so a step below page 0 stays on page 0.
        image_k_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int j = viewPagerk.getCurrentItem();
                j = j - 1;
                viewPagerk.setCurrentItem(j);
                for (int i = 0; i < k_title_list.size(); i++) {
                    if (i == viewPagerk.getCurrentItem()) {
                        returnImage(i);
                        k_title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
                    } else {
                        k_title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                    }
                }
                if (viewPagerk.getCurrentItem() == 0) {
                    k_line_left.setVisibility(View.GONE);
                    image_k_add.setVisibility(View.GONE);
                } else if (k_title_list.size() == viewPagerk.getCurrentItem()) {
                    k_line_right.setVisibility(View.GONE);
                    image_k_del.setVisibility(View.GONE);
                } else {
                    k_line_left.setVisibility(View.VISIBLE);
                    image_k_add.setVisibility(View.VISIBLE);
                    k_line_right.setVisibility(View.VISIBLE);
                    image_k_del.setVisibility(View.VISIBLE);
                }
            }
        });

        // Steps the pager forward one page with the same recolouring. The first page hides the
        // left arrow and line, the last page hides the right ones, and any other page shows both.
        // ViewPager clamps the index, so a step past the end stays on the last page.
        image_k_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int j = viewPagerk.getCurrentItem();
                j = j + 1;
                viewPagerk.setCurrentItem(j);
                for (int i = 0; i < k_title_list.size(); i++) {
                    if (i == viewPagerk.getCurrentItem()) {
                        returnImage(i);
                        k_title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
                    } else {
                        k_title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                    }
                }
                if (viewPagerk.getCurrentItem() == 0) {
                    k_line_left.setVisibility(View.GONE);
                    image_k_add.setVisibility(View.GONE);
                    k_line_right.setVisibility(View.VISIBLE);
                    image_k_del.setVisibility(View.VISIBLE);
                } else if (k_title_list.size() == viewPagerk.getCurrentItem() + 1) {
                    k_line_left.setVisibility(View.VISIBLE);
                    image_k_add.setVisibility(View.VISIBLE);
                    k_line_right.setVisibility(View.GONE);
                    image_k_del.setVisibility(View.GONE);
                } else {
                    k_line_left.setVisibility(View.VISIBLE);
                    image_k_add.setVisibility(View.VISIBLE);
                    k_line_right.setVisibility(View.VISIBLE);
                    image_k_del.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_property_max.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pages' rows (all kept in checkList) go to the host's cart request, or for
                // buy-now (proType 2) to its order confirmation.
                if (gdv.propertyCart(proType, productmode, userId, checkList, allNum)) {
                    AlterProPertyMaxDialog.this.dismiss();
                }
            }
        });
        initData();
    }

    /**
     * Builds everything the dialog shows from pmodel (and from dpmodel when present) in this
     * order: screen metrics, product fields, sale mode, pictures, pages and rows, price labels,
     * and finally the pager. The pager comes last because the tabs and page fragments are built
     * from m_properList and listPicture.
     */
    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        k_mScreenWidth = dm.widthPixels;
        // Tab and indicator width is a third of the screen width, rounded: a 1080-pixel screen
        // gives 360, so three tabs fill the strip.
        k_item_width = (int) (k_mScreenWidth / 3.0 + 0.5f);
        // The indicator bar is 2dp high and one tab wide; the page listener slides it by multiples
        // of k_item_width.
        img1_k.getLayoutParams().height = DensityUtil.dip2px(getActivity(), 2);
        img1_k.getLayoutParams().width = k_item_width;
        // Weight or length selling is assumed when dpmodel carries a non-empty sell property list.
        // In that case the price tiers are skipped and a single start number and price are used.
        if (dpmodel!=null&&dpmodel.getData().getOnePieceShippingDetail().getProductSellPropertyList()!=null&&dpmodel.getData().getOnePieceShippingDetail().getProductSellPropertyList().size()>0){
            isWeightetc=true;
        }
        propertyList = pmodel.getPropertyList();
        DetailproductId = String.valueOf(pmodel.getDetail().getProductDetailVO().getId());
        priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
        userId=pmodel.getDetail().getUserId();
        productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();
        metric = pmodel.getDetail().getProductDetailVO().getMetric();
        // With an empty price list, priceNum and vipPriceLong keep their initial 0.
        if (pmodel.getDetail().getSdiProductsPriceList().size() > 0) {
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
            vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();
        }
        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
            marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());
        }
        sellType = pmodel.getSellType();
        freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        isJuFlag = pmodel.isJuFlag();
        productJuNewBoBean = pmodel.getProductJuNewBo();
         //判断是否存在数据，存在表示是批发售卖方式
        if(pmodel.getOrderStockInstruction()!=null&&pmodel.getUnitConversion()!=null){
            isSaleMethodBatch = true;
            // A non-numeric unit conversion falls back to 1, the same value the non-batch case
            // uses.
            if (MyString.isNumeric(pmodel.getUnitConversion())) {
                unitConversion = Integer.valueOf(pmodel.getUnitConversion());
            }else{
                unitConversion = 1;
            }
        }else{
            isSaleMethodBatch = false;
            unitConversion = 1;
        }
        // With no properties nothing is built, leaving no pages, rows or pictures.
        if (propertyList.size() > 0) {
            //获取第一层属性图片
            if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                    String pic = "";
                    // Values beyond the end of the picture list, and values whose picture entry is
                    // empty, use the product's picture3. For example, three values with two
                    // pictures give the third value picture3.
                    if (i>(propertyList.get(0).getCpictureList().size()-1)){
                        pic = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3());
                    }else{
                        pic = TextUtils.isEmpty(propertyList.get(0).getCpictureList().get(i)) ? MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3()) :
                                MyString.toSelecctImagPath(propertyList.get(0).getCpictureList().get(i));
                    }
                    listPicture.add(pic);
                }
                // Shows the first value's picture immediately, before the pager selects its first
                // page.
                returnImage(0);
            } else {
                for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                    String pic = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture3());
                    listPicture.add(pic);
                }
                returnImage(0);
            }

            // Builds one page per first-property value. propertyList index 1 is read for every
            // page, so a second property must exist whenever the first has values.
            if (propertyList.get(0).getCvalueList() != null && propertyList.get(0).getCvalueList().size() > 0) {
                for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                    List<PropertyListBean> plist = new ArrayList<>();
                    PropertyMaxListBean pmlb = new PropertyMaxListBean();
                    pmlb.setTitle(propertyList.get(0).getCvalueList().get(i));
                    // The page keeps the raw picture path, not the converted one in listPicture.
                    // When the first property has no pictures, no picture is set on the page or on
                    // its rows.
                    if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                       if (i>(propertyList.get(0).getCpictureList().size()-1)){
                           pmlb.setImagePic(pmodel.getDetail().getProductDetailVO().getPicture3());
                        }  else{
                           pmlb.setImagePic(propertyList.get(0).getCpictureList().get(i));
                       }
                    }
                    if (propertyList.get(1).getCvalueList() != null && propertyList.get(1).getCvalueList().size() > 0) {
                        for (int j = 0; j < propertyList.get(1).getCvalueList().size(); j++) {
                            PropertyListBean pl = new PropertyListBean();
                            pl.setTitle(propertyList.get(1).getCvalueList().get(j));
                            // The property text and picture the cart request takes, as
                            // AlterProPertyDialog's rows carry them.
                            pl.setTitle2(propertyList.get(0).getPvalue() + ":" + propertyList.get(0).getCvalueList().get(i) + "," + propertyList.get(1).getPvalue() + ":" + propertyList.get(1).getCvalueList().get(j));
                            pl.setImagePic(pmlb.getImagePic());
                            pl.setSaleNumber(saleNumber);
                            plist.add(pl);
                            // The same row object goes into both the page's list and checkList.
                            checkList.add(pl);
                        }
                    }
                    pmlb.setPropertyListBean(plist);
                    m_properList.add(pmlb);
                }
            }
        }

        //价格规则 1:单一价格 9:清仓价 其余按价格区间数量(3、2、1)配置
        if ("1".equals(productmode)) {
            // A group-buy product takes its start number and price from the group-buy bean. The
            // price is a string parsed with Long.parseLong, so a non-numeric value throws
            // NumberFormatException.
            if (isJuFlag && productJuNewBoBean != null) {
                startNumber0 = pmodel.getProductJuNewBo().getStartNum();
                conferPrice0 = Long.parseLong(pmodel.getProductJuNewBo().getPrice());
            } else {
                startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
            }
            tv_property_max_mincount.setText("≥" + startNumber0);
            tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
            tv_property_max_mincount.setVisibility(View.VISIBLE);
            tv_property_max_minprice.setVisibility(View.VISIBLE);
            tv_property_max_middlecount.setVisibility(View.GONE);
            tv_property_max_middleprice.setVisibility(View.GONE);
            tv_property_max_maxcount.setVisibility(View.GONE);
            tv_property_max_maxprice.setVisibility(View.GONE);
        } else if ("9".equals(productmode)) {
            conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
            startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
            tv_property_max_middlecount.setText("≥" + startNumber0);
            tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
            tv_property_max_middleprice.setText("清仓价" + setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
            tv_property_max_mincount.setVisibility(View.GONE);
            tv_property_max_minprice.setVisibility(View.VISIBLE);
            tv_property_max_middlecount.setVisibility(View.VISIBLE);
            tv_property_max_middleprice.setVisibility(View.VISIBLE);
            tv_property_max_maxcount.setVisibility(View.GONE);
            tv_property_max_maxprice.setVisibility(View.GONE);
        } else {
            // Tiered labels apply only when a price list exists and the product is not sold by
            // weight or length; otherwise the single start number and price below are used.
            if (priceNum > 0&&!isWeightetc) {
                // Three tiers are read in reverse, with tier 2 as the entry tier. With start
                // numbers 100, 10 and 1, the labels read "1" plus the metric plus "起购", then
                // "10-99", then "≥100", each beside its price. This layout assumes startNumber2 <
                // startNumber1 < startNumber0.
                if (priceNum == 3) {
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();
                    startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                    conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();
                    tv_property_max_mincount.setText(startNumber2 + metric + "起购");
                    tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                    tv_property_max_middlecount.setText(startNumber1 + "-" + (startNumber0 - 1));
                    tv_property_max_middleprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                    tv_property_max_maxcount.setText("≥" + startNumber0);
                    tv_property_max_maxprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    tv_property_max_mincount.setVisibility(View.VISIBLE);
                    tv_property_max_minprice.setVisibility(View.VISIBLE);
                    tv_property_max_middlecount.setVisibility(View.VISIBLE);
                    tv_property_max_middleprice.setVisibility(View.VISIBLE);
                    tv_property_max_maxcount.setVisibility(View.VISIBLE);
                    tv_property_max_maxprice.setVisibility(View.VISIBLE);
                } else if (priceNum == 2) {
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                    startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                    conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();
                    tv_property_max_mincount.setText(startNumber1 + metric + "起购");
                    tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                    tv_property_max_middlecount.setText("≥" + startNumber0);
                    tv_property_max_middleprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    tv_property_max_mincount.setVisibility(View.VISIBLE);
                    tv_property_max_minprice.setVisibility(View.VISIBLE);
                    tv_property_max_middlecount.setVisibility(View.VISIBLE);
                    tv_property_max_middleprice.setVisibility(View.VISIBLE);
                    tv_property_max_maxcount.setVisibility(View.GONE);
                    tv_property_max_maxprice.setVisibility(View.GONE);
                } else if (priceNum == 1) {
                    startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                    conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                    tv_property_max_mincount.setText(startNumber0 + metric+"起购");
                    tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    tv_property_max_mincount.setVisibility(View.VISIBLE);
                    tv_property_max_minprice.setVisibility(View.VISIBLE);
                    tv_property_max_middlecount.setVisibility(View.GONE);
                    tv_property_max_middleprice.setVisibility(View.GONE);
                    tv_property_max_maxcount.setVisibility(View.GONE);
                    tv_property_max_maxprice.setVisibility(View.GONE);
                } else {
                    startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                    conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                    tv_property_max_mincount.setText(startNumber0 + metric+"起购");
                    tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                    tv_property_max_mincount.setVisibility(View.VISIBLE);
                    tv_property_max_minprice.setVisibility(View.VISIBLE);
                    tv_property_max_middlecount.setVisibility(View.GONE);
                    tv_property_max_middleprice.setVisibility(View.GONE);
                    tv_property_max_maxcount.setVisibility(View.GONE);
                    tv_property_max_maxprice.setVisibility(View.GONE);
                }
            }else{
                // Takes the start number and price from dpmodel when it is present, otherwise from
                // the product detail.
                startNumber0 = dpmodel != null ? dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber() : Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                conferPrice0 = dpmodel != null ? dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice() : pmodel.getDetail().getProductDetailVO().getSellPrice();
                tv_property_max_mincount.setText(startNumber0 + metric+"起购");
                tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_max_mincount.setVisibility(View.VISIBLE);
                tv_property_max_minprice.setVisibility(View.VISIBLE);
                tv_property_max_middlecount.setVisibility(View.GONE);
                tv_property_max_middleprice.setVisibility(View.GONE);
                tv_property_max_maxcount.setVisibility(View.GONE);
                tv_property_max_maxprice.setVisibility(View.GONE);
            }
        }

        //判断是否是批发售卖方式
         if (isSaleMethodBatch) {
            tv_property_sale_method_info_tv.setVisibility(View.VISIBLE);
            tv_property_sale_method_info_tv.setText("售卖方式："+pmodel.getOrderStockInstruction());
        }else{
            tv_property_sale_method_info_tv.setVisibility(View.GONE);
        }
         initViewpager();
    }

    /**
     * Creates the tabs, then one page fragment per entry of m_properList. Each fragment gets its
     * index, the sale mode and the unit conversion, plus the shared list, so it works on the same
     * row objects this dialog totals.
     */
    private void initViewpager() {
        k_myOnPageChangeListener = new K_MyOnPageChangeListener();
        initNav(m_properList);
        for (int i = 0; i < m_properList.size(); i++) {
            AlterDialogProPertyFragment fragment = new AlterDialogProPertyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            bundle.putBoolean("isSaleMethodBatch", isSaleMethodBatch);
            bundle.putInt("unitConversion", unitConversion);
            fragment.setArguments(bundle);
            fragment.setM_properList(m_properList);
            k_fragmentsList.add(fragment);
        }
        k_adapter = new FragAdapter(getChildFragmentManager());
        viewPagerk.setAdapter(k_adapter);
        // Keeps up to two pages on each side of the current one alive; with two or fewer pages,
        // every page stays alive.
        viewPagerk.setOffscreenPageLimit(Math.min(k_fragmentsList.size(), 2));
        viewPagerk.addOnPageChangeListener(k_myOnPageChangeListener);
        viewPagerk.setCurrentItem(0);
        // k_index keeps its initial 0 in this class, so this selects page 0.
        viewPagerk.setCurrentItem(k_index);
        // The strip scrolls by (index - 1) tab widths so the chosen tab sits in the middle slot:
        // index 2 scrolls one tab width. For index 0, HorizontalScrollView clamps the negative
        // offset to 0.
        hsv_view_k.smoothScrollTo((k_index - 1) * k_item_width, 0);
        hsv_view_k.invalidate();
    }

    /**
     * Handles a tab click, where the tab's tag holds its page index. When the page changes,
     * setCurrentItem also fires onPageSelected, which repeats this recolouring and the arrow
     * updates.
     */
    @Override
    public void onClick(View v) {
        viewPagerk.setCurrentItem((Integer) v.getTag());
        for (int i = 0; i < k_title_list.size(); i++) {
            if (i == (Integer) v.getTag()) {
                returnImage(i);
                k_title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
            } else {
                k_title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
            }
        }
        // The first tab hides the left arrow and the last tab hides the right one. With a single
        // tab the first rule wins, so the right arrow stays visible.
        if ((Integer) v.getTag() == 0) {
            k_line_left.setVisibility(View.GONE);
            image_k_add.setVisibility(View.GONE);
            k_line_right.setVisibility(View.VISIBLE);
            image_k_del.setVisibility(View.VISIBLE);
        } else if (k_title_list.size() == (Integer) v.getTag() + 1) {
            k_line_left.setVisibility(View.VISIBLE);
            image_k_add.setVisibility(View.VISIBLE);
            k_line_right.setVisibility(View.GONE);
            image_k_del.setVisibility(View.GONE);
        } else {
            k_line_left.setVisibility(View.VISIBLE);
            image_k_add.setVisibility(View.VISIBLE);
            k_line_right.setVisibility(View.VISIBLE);
            image_k_del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one tab view per page to the strip, each a third of the screen wide and 50dp high. Each
     * tab's title and badge views are kept in index-aligned lists.
     */
    private void initNav(List<PropertyMaxListBean> mList) {
        for (int i = 0; i < m_properList.size(); i++) {
            View tx = View.inflate(getActivity(), R.layout.item_property_count, null);
            TextView tx1 = (TextView) tx.findViewById(R.id.tv_title);
            k_title_list.add(tx1);
            tx1.setText(m_properList.get(i).getTitle());
            hsv_content_k.addView(tx, (int) (k_mScreenWidth / 3 + 0.5f), DensityUtils.dp2px(getActivity(), 50));
            TextView countt = (TextView) tx.findViewById(R.id.tv_count);
            k_count_list.add(countt);
            tx.setOnClickListener(this);
            // The tag is the page index that onClick reads back.
            tx.setTag(i);
        }
        // Highlights the first tab. This needs at least one page, because with an empty list
        // get(0) throws IndexOutOfBoundsException.
        k_title_list.get(0).setTextColor(Color.parseColor("#ff6600"));
    }

    /**
     * Inflates the layout the first time only and returns the same view on later calls. It also
     * records the screen height that onStart uses to size the dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.alterdialog_property_num_max_layout, container, false);
        }
        height_screen = ScreenUtils.getScreenHeight(x.app());
        return mainview;
    }

    /**
     * Serves the prebuilt fragments by position and takes the page titles from m_properList.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return k_fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return k_fragmentsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return m_properList.get(position).getTitle();
        }

        /**
         * Left empty, so pages that leave the offscreen range are not detached; each page's
         * fragment and rows stay as they were.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Loads the picture for value p into the header image with Glide, using the URL
     * MyString.getGlideUrl builds from the path and 500, centre-cropped behind a loading
     * placeholder. It records p in proImgTag for the picture viewer. p must be below listPicture's
     * size; when there are no pictures, nothing happens.
     */
    private void returnImage(int p) {
        if (listPicture != null && listPicture.size() > 0) {
            String listPath = listPicture.get(p);
            proImgTag = p;
            // After any call, TempImg holds the first value's picture, whatever p is.
            TempImg = listPicture.get(0);
            Glide.with(x.app()).load(MyString.getGlideUrl(listPath,500)).centerCrop().placeholder(R.drawable.default_pic_loading).into(image_property_max_pic);
        }
    }
    /**
     * Prefixes the yuan sign and draws only that sign at 60% of the text size: "12.50" becomes
     * "¥12.50" with a small ¥.
     */
    private SpannableString setMoneyIconSize(String price){
        SpannableString wordtospan = new SpannableString("¥"+price);
        wordtospan.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//0--->1前面的索引
        return wordtospan;
    }

    /**
     * Keeps the indicator bar under the selected tab. onPageScrolled moves it with the finger,
     * onPageScrollStateChanged snaps it when the pager settles, and onPageSelected moves it to the
     * new tab and updates the titles, picture and arrows.
     */
    public class K_MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
            // Moves the bar from its last drawn position to the new tab's slot. A zero duration
            // with setFillAfter makes it jump there and stay; with 360-pixel tabs, page 2 puts the
            // bar at 720.
            Animation animation = new TranslateAnimation(k_endPosition, k_item_width * position, 0, 0);
            // The next drag starts from this slot.
            k_beginPosition = k_item_width * position;
            k_currentFragmentIndex = position;
            for (int i = 0; i < k_title_list.size(); i++) {
                if (i == position) {
                    k_title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
                    returnImage(i);
                } else {
                    k_title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                }
            }
            if (position == 0) {
                k_line_left.setVisibility(View.GONE);
                image_k_add.setVisibility(View.GONE);
                k_line_right.setVisibility(View.VISIBLE);
                image_k_del.setVisibility(View.VISIBLE);
            } else if (k_title_list.size() == position + 1) {
                k_line_left.setVisibility(View.VISIBLE);
                image_k_add.setVisibility(View.VISIBLE);
                k_line_right.setVisibility(View.GONE);
                image_k_del.setVisibility(View.GONE);
            } else {
                k_line_left.setVisibility(View.VISIBLE);
                image_k_add.setVisibility(View.VISIBLE);
                k_line_right.setVisibility(View.VISIBLE);
                image_k_del.setVisibility(View.VISIBLE);
            }
            animation.setFillAfter(true);
            animation.setDuration(0);
            img1_k.startAnimation(animation);
            // Scrolls the strip so the selected tab sits in the middle slot.
            hsv_view_k.smoothScrollTo((k_currentFragmentIndex - 1) * k_item_width, 0);
        }

        /**
         * While a drag is in progress, the bar follows the finger. A drag toward the next page
         * reports position equal to the current index, and the bar moves right by the offset: with
         * tab width 360, index 1 and offset 0.5, it goes to 540. A drag toward the previous page
         * reports a position one below the index, and the bar moves left by the remaining
         * fraction: index 1, position 0 and offset 0.25 give 360 - 270 = 90.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!k_isEnd) {
                if (k_currentFragmentIndex == position) {
                    k_endPosition = k_item_width * k_currentFragmentIndex + (int) (k_item_width * positionOffset);
                }
                if (k_currentFragmentIndex == position + 1) {
                    k_endPosition = k_item_width * k_currentFragmentIndex - (int) (k_item_width * (1 - positionOffset));
                }
                Animation animation = new TranslateAnimation(k_beginPosition, k_endPosition, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(0);
                img1_k.startAnimation(animation);
                hsv_view_k.invalidate();
                // The next step animates from where this one ended.
                k_beginPosition = k_endPosition;
            }
        }

        /**
         * On settling, the start point is reset to the tracked tab's slot. If the pager's current
         * item still equals that tab, the bar is put back at its slot with a 1 ms animation;
         * moving the bar to a newly selected tab is done in onPageSelected.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // Drag offsets are followed only between these two states.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                k_isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                // From here on, onPageScrolled stops moving the bar until the next drag begins.
                k_isEnd = true;
                k_beginPosition = k_currentFragmentIndex * k_item_width;
                if (viewPagerk.getCurrentItem() == k_currentFragmentIndex) {
                    img1_k.clearAnimation();
                    Animation animation = new TranslateAnimation(k_endPosition, k_currentFragmentIndex * k_item_width, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(1);
                    img1_k.startAnimation(animation);
                    hsv_view_k.invalidate();
                    k_endPosition = k_currentFragmentIndex * k_item_width;
                }
            }
        }
    }

    /**
     * On each "property_count_rf" broadcast, sums the rows of the page on screen (the page at
     * k_currentFragmentIndex), stores that sum on the page and shows it in the tab badge. It then
     * adds up the stored sums of all pages to choose the price and the total.
     */
    public class ProPeterBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("property_count_rf".equals(action)) {
                long allCount = 0;
                for (int i = 0; i < m_properList.get(k_currentFragmentIndex).getPropertyListBean().size(); i++) {
                    allCount += m_properList.get(k_currentFragmentIndex).getPropertyListBean().get(i).getCount();
                    // The sum is stored after each row, so the page ends up with its final total;
                    // a page with no rows is never given a total here.
                    m_properList.get(k_currentFragmentIndex).setAllCount(allCount);
                }
                // The badge hides at zero and shows "N" above 99: 120 items show "N" and 42 items
                // show "42".
                if (allCount > 0) {
                    k_count_list.get(k_currentFragmentIndex).setVisibility(View.VISIBLE);
                    if (allCount > 99) {
                        k_count_list.get(k_currentFragmentIndex).setText("N");
                    } else {
                        k_count_list.get(k_currentFragmentIndex).setText(allCount + "");
                    }

                } else {
                    k_count_list.get(k_currentFragmentIndex).setVisibility(View.GONE);
                }
                // The total across pages uses each page's last stored sum, so pages not changed
                // since their last update keep their earlier counts.
                long allCountSum = 0;
                long allPrice = 0;
                for (int i = 0; i < m_properList.size(); i++) {
                    allCountSum += m_properList.get(i).getAllCount();
                }
                // Single-price mode multiplies by the tier-0 price and clearance mode by
                // vipPriceLong; neither changes the label colours.
                if ("1".equals(productmode)) {
                    tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * allCountSum))));
                } else if ("9".equals(productmode)) {
                    tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(vipPriceLong * allCountSum))));
                } else {
                    if (priceNum > 0&&!isWeightetc) {
                        if (priceNum == 3) {
                            // Picks the tier the total falls in, colours that price orange and
                            // greys the others. Below the entry threshold nothing is highlighted,
                            // but the entry price still gives the total. With start numbers 100,
                            // 10 and 1 and a sum of 25, tier 1 applies and the total is
                            // conferPrice1 × 25; a sum of 0 gives 0.
                            if (allCountSum < startNumber2) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                                allPrice = conferPrice2 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            } else if (allCountSum >= startNumber2 && allCountSum < startNumber1) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                                allPrice = conferPrice2 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            } else if (allCountSum >= startNumber1 && allCountSum < startNumber0) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_middleprice.setTextColor(Color.parseColor("#fe6c0c"));
                                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                                allPrice = conferPrice1 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            } else if (allCountSum >= startNumber0) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_maxprice.setTextColor(Color.parseColor("#fe6c0c"));
                                allPrice = conferPrice0 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            }
                        } else if (priceNum == 2) {
                            // Two tiers work the same way, with tier 1 as the entry tier shown in
                            // the first price label.
                            if (allCountSum < startNumber1) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                                allPrice = conferPrice1 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            } else if (allCountSum >= startNumber1 && allCountSum < startNumber0) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                                allPrice = conferPrice1 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            } else if (allCountSum >= startNumber0) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                                tv_property_max_middleprice.setTextColor(Color.parseColor("#fe6c0c"));
                                allPrice = conferPrice0 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            }
                        } else {
                            // One price-list entry, or more than three (where initData used the
                            // product's own values), compares the sum with the single start number
                            // only.
                            if (allCountSum < startNumber0) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                                allPrice = conferPrice0 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            } else if (allCountSum >= startNumber0) {
                                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                                allPrice = conferPrice0 * allCountSum;
                                tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                            }
                        }
                    }else{
                      // Weight, length or tierless products compare the sum with the single start
                      // number and price set in initData.
                      if (allCountSum < startNumber0) {
                            tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                            allPrice = conferPrice0 * allCountSum;
                            tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                        } else if (allCountSum >= startNumber0) {
                            tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                            allPrice = conferPrice0 * allCountSum;
                            tv_property_max_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(allPrice))));
                        }
                    }
                }
                // allNum is the count the confirm button passes to the host along with checkList.
                allNum = allCountSum;
                tv_property_max_count.setText(allCountSum + "");
            }
        }
    }

    /**
     * Unregisters the receiver when the view goes away, so later broadcasts no longer touch the
     * destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(proPeterBroadcast);
    }

    /**
     * Shows a notice that this feature is not open to shop accounts; its button only closes the
     * alert.
     */
    private void shopNotCart() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("访问受限")
                .setMessage("当前功能不对商铺账号开放")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
    /**
     * Sizes the window before super.onStart shows the dialog: full width, four fifths of the
     * screen height measured in onCreateView (2000 pixels give 1600), and anchored to the bottom
     * with the slide-in style. ADJUST_PAN makes the window pan rather than resize when the
     * keyboard opens.
     */
    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height_screen * 4 / 5;
        Window window = getDialog().getWindow();
        //设置dialog的宽度为当前手机屏幕的宽度
        window.setWindowAnimations(R.style.map_pop_push);//设置窗口弹出动画
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getDialog().getWindow().setAttributes(params);
        super.onStart();
    }
}
