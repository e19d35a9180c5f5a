/*
 * Shows a bottom dialog where the user sets quantities for each combination of two product
 * properties, then saves them into the local pre-order store kept by YudanDBUtils. The caller must
 * pass the product data through sendData before the view is created. onViewCreated binds the views
 * and shows the store's totals. initData then builds proMaxList with one entry per value of the
 * first property, each holding one row per value of the second property, with counts preloaded
 * from the store. initViewpager and initNav turn each entry into a tab header and a
 * YudanProPertyFragment; the page listener, arrow clicks and header clicks keep the highlight,
 * indicator bar and picture in step. A local "property_count_rf" broadcast makes contentUI
 * recompute totals and the tier price, and the add button writes every nonzero row through
 * submittoDb.
 */
package com.jallatix.yudan;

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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.PropertyListBean;
import com.jallatix.models.PropertyMaxListBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class YudanProPertyMaxDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    /**
     * Inflated once and reused by later onCreateView calls; onDismiss clears it, so the next show
     * inflates a fresh layout.
     */
    private View mainview;
    /**
     * Only read in this class and never assigned, so it stays 0: the pager opens on the first tab.
     */
    private int k_index;



    /**
     * Captured in onCreateView and used by onStart, which sets the dialog height to four fifths of
     * it.
     */
    private int height_screen;

    private ImageView image_property_max_calcel;
    private TextView tv_property_max_minprice;
    private TextView tv_property_max_middleprice;
    private TextView tv_property_max_maxprice;
    private TextView tv_property_max_mincount;
    private TextView tv_property_max_middlecount;
    private TextView tv_property_max_maxcount;
    private ImageView image_property_max_pic;
    private TextView tv_count;
    private TextView tv_price;
    /**
     * Number of price tiers, taken from productsPriceList in initData. The tier code handles 3, 2
     * and 1; when the list is empty it stays 0 and the tier labels are left untouched.
     */
    int priceNum;
    /**
     * Tier i comes from productsPriceList index i, with index 0 expected to have the highest start
     * number. For start numbers 100, 50 and 10, the labels read "10-49", "50-99" and "≥100".
     */
    long startNumber0;
    long conferPrice0;
    long startNumber1;
    long conferPrice1;
    long startNumber2;
    long conferPrice2;

    public String productId;
    public String productName;
    public String proImg;
    private boolean isSaleMethodBatch;
    /**
     * Defaults to 1 until sendData overwrites it; it is passed on to every fragment and stored
     * with the product.
     */
    private int unitConversion = 1;
    private List<productModel.SdiProductsPriceListBean> productsPriceList;
    /**
     * Index 0 is the first property, whose values become tabs; index 1 is the second property,
     * whose values become rows inside each tab. Both initData and the add button read index 1
     * whenever index 0 has values.
     */
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();

    /**
     * One image path per value of the first property, in tab order, so returnImage(i) shows the
     * picture for tab i.
     */
    ArrayList<String> listPicture = new ArrayList<>();

    /**
     * Written into every row bean built in initData.
     */
    String saleNumber = "0";

    long vipPriceLong = 0;

    private LinearLayout loading_view;

    private int proImgTag = 0;
    /**
     * One entry per first-property value, each carrying its rows and their counts. The size guard
     * in initData stops a second initData call on the same instance from appending duplicates, so
     * the entries from the first call are the ones kept.
     */
    public List<PropertyMaxListBean> proMaxList = new ArrayList<>();

    /**
     * Totals read from the store by refreshBottom. If the store returns an empty list, the
     * previous values, starting at 0, are shown.
     */
    private long proCount = 0;
    private long proPrice = 0;
    private ProPeterBroadcast proPeterBroadcast;


    /**
     * Tier price picked from the current total count by setAllTabCount and contentUI. submittoDb
     * stamps this one price on every detail line it writes.
     */
    private long UnitPrice;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable android.os.Bundle savedInstanceState) {
        // The layout is inflated only when no earlier view survives; after a dismiss mainview is
        // null again.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.yudan_property_num_max_layout, container, false);
        }

        // The screen height is read here because onStart runs after view creation and needs it to
        // size the window.
        height_screen = ScreenUtils.getScreenHeight(x.app());

        return mainview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-created by the system (e.g. after a rotation) without sendData, it has no product to
        // show and closes.
        if (productsPriceList == null) {
            dismiss();
            return;
        }

        // Every view below must be bound before initData runs, because initData and the methods it
        // calls use img1_k, hsv_content_k, viewPagerk and the price labels.
        loading_view = view.findViewById(R.id.loading_view);
        image_property_max_calcel = view.findViewById(R.id.image_property_max_calcel);

        tv_property_max_minprice = view.findViewById(R.id.tv_property_max_minprice);
        tv_property_max_middleprice = view.findViewById(R.id.tv_property_max_middleprice);
        tv_property_max_maxprice = view.findViewById(R.id.tv_property_max_maxprice);
        tv_property_max_mincount = view.findViewById(R.id.tv_property_max_mincount);
        tv_property_max_middlecount = view.findViewById(R.id.tv_property_max_middlecount);
        tv_property_max_maxcount = view.findViewById(R.id.tv_property_max_maxcount);

        image_property_max_pic = view.findViewById(R.id.image_property_max_pic);

        // These tab-section fields are declared further down beside the pager code.
        viewPagerk = view.findViewById(R.id.viewPagerk);
        hsv_view_k = view.findViewById(R.id.hsv_view_k);
        hsv_content_k = (LinearLayout) view.findViewById(R.id.hsv_content_k);
        img1_k = view.findViewById(R.id.img1_k);
        image_k_add = view.findViewById(R.id.image_k_add);
        image_k_del = view.findViewById(R.id.image_k_del);

        k_line_left = view.findViewById(R.id.k_line_left);
        k_line_right = view.findViewById(R.id.k_line_right);

        // Opens the full-screen viewer with all tab pictures, starting at proImgTag, the index of
        // the picture currently shown.
        image_property_max_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片详情放大
                Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                intent.putExtra("thisPicUrl", listPicture);
                intent.putExtra("number", proImgTag);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        image_property_max_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Moves the pager one page back, recolours the titles and shows that page's picture. On
        // page 0 the back arrow and left line are hidden.
        image_k_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerk.setCurrentItem(viewPagerk.getCurrentItem() - 1);
                for (int i = 0, size = k_title_list.size(); i < size; i++) {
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
        // Moves the pager one page forward; ViewPager clamps the index at the last page. With 3
        // tabs, landing on index 2 makes size 3 equal index + 1, so the forward arrow and right
        // line are hidden.
        image_k_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPagerk.setCurrentItem(viewPagerk.getCurrentItem() + 1);
                for (int i = 0, size = k_title_list.size(); i < size; i++) {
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


        // Looked up on mainview, which is the same view passed into this method.
        tv_count = (TextView) mainview.findViewById(R.id.tv_count);
        tv_price = (TextView) mainview.findViewById(R.id.tv_price);

        TextView tvOk = (TextView) mainview.findViewById(R.id.tv_ok);
        tvOk.setText("添加");
        // Collects every row with a positive count into checkList and saves them; rows left at
        // zero are not written.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so that repeated taps do not pile up duplicate rows.
                checkList.clear();
                for (int i = 0; i < proMaxList.size(); i++) {
                    // allCount is kept up to date by setAllTabCount and contentUI, so a tab whose
                    // rows sum to zero is skipped without scanning its rows.
                    if (proMaxList.get(i).getAllCount() != 0) {
                        for (int j = 0; j < proMaxList.get(i).getPropertyListBean().size(); j++) {
                            if (proMaxList.get(i).getPropertyListBean().get(j).getCount() > 0) {
                                PropertyListBean propertyListBean = new PropertyListBean();
                                // Title reads "<first property name>:<tab value>;<second property
                                // name>:<row value>". Title3 holds the tab value and title2 the
                                // row value; getCountFromDb later matches property3 and property2
                                // against exactly these two values.
                                propertyListBean.setTitle(propertyList.get(0).getPvalue() + ":" + proMaxList.get(i).getTitle() + ";" + propertyList.get(1).getPvalue() + ":" + proMaxList.get(i).getPropertyListBean().get(j).getTitle());
                                propertyListBean.setTitle2(proMaxList.get(i).getPropertyListBean().get(j).getTitle());
                                propertyListBean.setTitle3(proMaxList.get(i).getTitle());
                                propertyListBean.setCount(proMaxList.get(i).getPropertyListBean().get(j).getCount());
                                propertyListBean.setImagePic(proMaxList.get(i).getImagePic());
                                checkList.add(propertyListBean);
                            }

                        }
                    }
                }
                // If nothing is selected, only the toast is shown and the store is not touched.
                if (checkList.size() == 0) {
                    DefaultToast.shortToast(getActivity(), "请添加商品！");
                    return;
                }
                submittoDb();
            }
        });

        // The bottom bar first shows the store's totals for this product; later count broadcasts
        // replace them with contentUI's live totals.
        refreshBottom();

        initData();
        //创建广播接收器
        proPeterBroadcast = new ProPeterBroadcast();
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("property_count_rf");
        // Registered through the app-wide LocalBroadcastManager and removed in onDestroyView, so
        // updates reach contentUI only while this view exists.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(proPeterBroadcast, intentFilter);

    }

    /**
     * Index 0 of the returned list is the item count and index 1 the price amount, which
     * AmountUtils.changeF2Y formats.
     */
    private void refreshBottom() {
        List<Long> longList = YudanDBUtils.getProCountAndPrice(productId);
        if (longList.size() > 0) {
            proCount = longList.get(0);
            proPrice = longList.get(1);
        }
        tv_count.setText(proCount + "件商品,");
        tv_price.setText(AmountUtils.changeF2Y(proPrice));
    }



    /**
     * Returns the stored quantity for this product whose property3 equals the tab value and whose
     * property2 equals the row value. The first match wins. The result is 0 when the product is
     * absent, when an entry has another id or no detail lines, or when no line matches.
     */
    private long getCountFromDb(String property3, String property2) {
        long count = 0;
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (!TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    continue;
                }
                List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBeans.get(i).getDetailParamBeans();
                if (detailParamBeans == null || detailParamBeans.size() <= 0) {
                    continue;
                }
                for (int j = 0; j < detailParamBeans.size(); j++) {
                    if (TextUtils.equals(property3, detailParamBeans.get(j).getProperty3()) && TextUtils.equals(property2, detailParamBeans.get(j).getProperty2())) {
                        count = detailParamBeans.get(j).getQuantity();
                        return count;
                    }

                }
            }
        }

        return count;
    }

    /**
     * Writes checkList to the store as the product's full set of detail lines, either updating the
     * existing entry or adding a new one. Both paths set type 4 and the same product fields.
     */
    private void submittoDb() {
        loading_view.setVisibility(View.VISIBLE);

        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            // Every stored entry whose id matches is rewritten, not just the first one.
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (!TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    continue;
                }
                YudanDB.YudanAddedProBean proBean = yudanAddedProBeans.get(i);
                proBean.setProductId(productId);
                proBean.setType(4);
                proBean.setProductName(productName);
                proBean.setProductImg(proImg);
                proBean.setSaleMethodBatch(isSaleMethodBatch);
                proBean.setUnitConversion(unitConversion);
                proBean.setPriceListBeans(productsPriceList);
                List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = proBean.getDetailParamBeans();
                // Clearing before rebuilding means the store ends up holding only what the dialog
                // now shows, so a row set back to zero in the dialog is removed from the store.
                detailParamBeans.clear();
                for (int j = 0; j < checkList.size(); j++) {
                    YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                    detailParamBean.setQuantity(checkList.get(j).getCount());
                    // Every line gets the same tier price, UnitPrice, which comes from the total
                    // count across all tabs rather than from each line's own quantity.
                    detailParamBean.setUnitPrice(UnitPrice);
                    detailParamBean.setProperty(checkList.get(j).getTitle());
                    detailParamBean.setProperty2(checkList.get(j).getTitle2());
                    detailParamBean.setProperty3(checkList.get(j).getTitle3());
                    detailParamBean.setProductPic(checkList.get(j).getImagePic());
                    detailParamBeans.add(detailParamBean);
                }
                // Persists the in-place changes made to the entry taken from YudanDBUtils.yudanDB.
                YudanDBUtils.updatepro();

            }
        } else {
            YudanDB.YudanAddedProBean proBean = new YudanDB.YudanAddedProBean();
            proBean.setProductId(productId);
            proBean.setType(4);
            proBean.setProductName(productName);
            proBean.setProductImg(proImg);
            proBean.setSaleMethodBatch(isSaleMethodBatch);
            proBean.setUnitConversion(unitConversion);
            proBean.setPriceListBeans(productsPriceList);
            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = new ArrayList<>();
            for (int j = 0; j < checkList.size(); j++) {
                YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                detailParamBean.setQuantity(checkList.get(j).getCount());
                detailParamBean.setUnitPrice(UnitPrice);
                detailParamBean.setProperty(checkList.get(j).getTitle());
                detailParamBean.setProperty2(checkList.get(j).getTitle2());
                detailParamBean.setProperty3(checkList.get(j).getTitle3());
                detailParamBean.setProductPic(checkList.get(j).getImagePic());
                detailParamBeans.add(detailParamBean);
            }
            proBean.setDetailParamBeans(detailParamBeans);
            // No entry exists for this product, so a new one is built with its own detail list and
            // handed to addpro.
            YudanDBUtils.addpro(proBean);
        }

        // The dialog closes before the toast is shown, and the loading view is hidden afterwards.
        dismiss();
        DefaultToast.shortToast(x.app(), "成功添加到预单");
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops contentUI from running against views that have been torn down.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(proPeterBroadcast);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the cached layout makes the next show of this instance inflate a fresh one.
        mainview = null;
    }

    /**
     * Must be called before the view is created. onViewCreated reads all of these values, and
     * productsPriceList has no default: without it the dialog closes.
     */
    public void sendData(String productId, String productName, String proImg, boolean isSaleMethodBatch, int unitConversion, List<productModel.SdiProductsPriceListBean> productsPriceList, List<productModel.PropertyListBean> propertyList) {
        this.productId = productId;
        this.productName = productName;
        this.proImg = proImg;
        this.isSaleMethodBatch = isSaleMethodBatch;
        this.unitConversion = unitConversion;
        this.productsPriceList = productsPriceList;
        this.propertyList = propertyList;
    }


    /*******************************************可滑动tab*****************************************************************************************************/
    private int k_mScreenWidth;
    private LinearLayout hsv_content_k;
    private int k_item_width;// 单个菜单项宽度
    private int k_currentFragmentIndex = 0;// 当前选中父fragment的编号
    private K_MyOnPageChangeListener k_myOnPageChangeListener;
    private FragAdapter k_adapter;
    private List<Fragment> k_fragmentsList = new ArrayList<Fragment>();
    private ImageView img1_k;// 滑动图片
    private List<TextView> k_title_list = new ArrayList<TextView>();// 顶端文字列表
    private List<TextView> k_count_list = new ArrayList<TextView>();// 顶端数量列表
    private int k_beginPosition = 0;// 起始地点
    private int k_endPosition;// 滑动终点
    private boolean k_isEnd = false;
    private HorizontalScrollView hsv_view_k;
    private ViewPager viewPagerk;
    private ImageView image_k_add;
    private ImageView image_k_del;
    private View k_line_left;
    private View k_line_right;
    private List<PropertyListBean> checkList = new ArrayList<>();//最后确定提交的订单参数

    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        k_mScreenWidth = dm.widthPixels;
        // The tab width is a third of the screen, so three tabs fit across. For example, 1080 px
        // gives 360.0 + 0.5, which truncates to 360.
        k_item_width = (int) ((k_mScreenWidth / 3.0) + 0.5);
        // The indicator bar is 2 dp high and one tab wide; the page listener slides it in steps of
        // k_item_width.
        img1_k.getLayoutParams().height = DensityUtil.dip2px(getActivity(), 2);
        img1_k.getLayoutParams().width = k_item_width;


        // priceNum and vipPriceLong are set only when tiers exist; otherwise priceNum stays 0 and
        // the tier block below is skipped.
        if (productsPriceList.size() > 0) {
            priceNum = productsPriceList.size();
            vipPriceLong = productsPriceList.get(0).getVipPrice();
        }

        // Rebuilt on every call so listPicture stays one-to-one with the first property's values.
        listPicture.clear();
        if (propertyList.size() > 0) {
            //图片选择
            if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                // Each value uses its own picture when one exists and is non-empty, otherwise the
                // product image. With 3 values and 2 pictures, the third value falls back to
                // proImg.
                for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                    String url;
                    if (i > propertyList.get(0).getCpictureList().size() - 1) {
                        url = MyString.toSelecctImagPath(proImg);
                    } else {
                        if (TextUtils.isEmpty(propertyList.get(0).getCpictureList().get(i))) {
                            url = MyString.toSelecctImagPath(proImg);
                        } else {
                            url = MyString.toSelecctImagPath(propertyList.get(0).getCpictureList().get(i));
                        }
                    }
                    listPicture.add(url);
                }
                //显示第一张图片
                returnImage(0);
            } else {
                // With no picture list at all, every tab shows the product image, so returnImage
                // still has one path per tab.
                for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                    String url = MyString.toSelecctImagPath(proImg);
                    listPicture.add(url);
                }
                returnImage(0);
            }



            //规格属性组合
            if (propertyList.get(0).getCvalueList() != null && propertyList.get(0).getCvalueList().size() > 0) {
                for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                    List<PropertyListBean> listBeans = new ArrayList<>();
                    PropertyMaxListBean propertyMaxListBean = new PropertyMaxListBean();
                    propertyMaxListBean.setTitle(propertyList.get(0).getCvalueList().get(i));
                    // 添加图片
                    if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                        if (i > propertyList.get(0).getCpictureList().size() - 1) {
                            propertyMaxListBean.setImagePic(proImg);
                        } else {
                            propertyMaxListBean.setImagePic(propertyList.get(0).getCpictureList().get(i));
                        }
                    }

                    // Each row is one value of the second property; every tab gets the same set of
                    // rows.
                    if (propertyList.get(1).getCvalueList() != null && propertyList.get(1).getCvalueList().size() > 0) {
                        for (int j = 0; j < propertyList.get(1).getCvalueList().size(); j++) {
                            PropertyListBean propertyListBean = new PropertyListBean();
                            propertyListBean.setTitle(propertyList.get(1).getCvalueList().get(j));
                            propertyListBean.setSaleNumber(saleNumber);
                            // Restores the quantity saved earlier for this tab and row pair, so
                            // reopening the dialog shows the previous selection. A zero result
                            // leaves the bean's own default.
                            long countCount = getCountFromDb(propertyMaxListBean.getTitle(), propertyListBean.getTitle());
                            if (countCount != 0) {
                                propertyListBean.setCount(countCount);
                            }
                            listBeans.add(propertyListBean);
                        }
                    }
                    propertyMaxListBean.setPropertyListBean(listBeans);
                    // Appends only while the list is shorter than the number of values, which caps
                    // it at one entry per value.
                    if (proMaxList.size() < propertyList.get(0).getCvalueList().size()) {
                        proMaxList.add(propertyMaxListBean);
                    }
                }

            }

        }


        // Fills the tier labels from the lowest start number to the highest; each range ends one
        // below the next tier's start. Labels beyond the tier count are hidden.
        if (priceNum > 0) {
            if (priceNum == 3) {
                startNumber0 = productsPriceList.get(0).getStartNumber();
                conferPrice0 = productsPriceList.get(0).getSellPrice();
                startNumber1 = productsPriceList.get(1).getStartNumber();
                conferPrice1 = productsPriceList.get(1).getSellPrice();
                startNumber2 = productsPriceList.get(2).getStartNumber();
                conferPrice2 = productsPriceList.get(2).getSellPrice();
                // With start numbers 100, 50 and 10 at indexes 0, 1 and 2, the rows read "10-49",
                // "50-99" and "≥100".
                tv_property_max_mincount.setText(startNumber2 + "-" + (startNumber1 - 1));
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
                startNumber0 = productsPriceList.get(0).getStartNumber();
                conferPrice0 = productsPriceList.get(0).getSellPrice();
                startNumber1 = productsPriceList.get(1).getStartNumber();
                conferPrice1 = productsPriceList.get(1).getSellPrice();
                // With two tiers starting at 50 and 10, the rows read "10-49" and "≥50", and the
                // third row is hidden.
                tv_property_max_mincount.setText(startNumber1 + "-" + (startNumber0 - 1));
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
                startNumber0 = productsPriceList.get(0).getStartNumber();
                conferPrice0 = productsPriceList.get(0).getSellPrice();
                // A single tier shows only "≥start" with its price.
                tv_property_max_mincount.setText("≥" + startNumber0);
                tv_property_max_minprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_max_mincount.setVisibility(View.VISIBLE);
                tv_property_max_minprice.setVisibility(View.VISIBLE);
                tv_property_max_middlecount.setVisibility(View.GONE);
                tv_property_max_middleprice.setVisibility(View.GONE);
                tv_property_max_maxcount.setVisibility(View.GONE);
                tv_property_max_maxprice.setVisibility(View.GONE);
            }
        }


        // Runs last because the tabs and fragments are built from the finished proMaxList.
        initViewpager();

    }


    /**
     * 初始化viewpage
     */
    private void initViewpager() {
        // initNav must run before the adapter is set, because setAllTabCount needs the badge views
        // it creates.
        k_myOnPageChangeListener = new K_MyOnPageChangeListener();
        initNav();
        k_fragmentsList.clear();
        //创建fragment
        for (int i = 0; i < proMaxList.size(); i++) {
            YudanProPertyFragment proPertyFragment = new YudanProPertyFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its tab index and proMaxList, so it can find its own rows as
            // entry index.
            bundle.putInt("index", i);
            bundle.putBoolean("isSaleMethodBatch", isSaleMethodBatch);
            bundle.putInt("unitConversion", unitConversion);
            bundle.putSerializable("m_properList", (Serializable) proMaxList);
            proPertyFragment.setArguments(bundle);
            k_fragmentsList.add(proPertyFragment);
        }

        k_adapter = new FragAdapter(getChildFragmentManager());
        viewPagerk.setAdapter(k_adapter);
        viewPagerk.addOnPageChangeListener(k_myOnPageChangeListener);
        // Keeping every page alive, together with the empty destroyItem, means no fragment is torn
        // down while the user swipes between tabs.
        viewPagerk.setOffscreenPageLimit(k_fragmentsList.size());
        viewPagerk.setCurrentItem(k_index);
        // 重置偏移量
        hsv_view_k.smoothScrollTo((k_index - 1) * k_item_width, 0);
        hsv_view_k.invalidate();

    }

    @Override
    public void onClick(View v) {
        // The tag is the tab index stored in initNav. The same title, picture and arrow updates as
        // in the page listener follow.
        viewPagerk.setCurrentItem((Integer) v.getTag());
        for (int i = 0, size = k_title_list.size(); i < size; i++) {
            if (i == (Integer) v.getTag()) {
                returnImage(i);
                k_title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
            } else {
                k_title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
            }
        }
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
     * 初始化头标
     */
    private void initNav() {
        // Rebuilds the header and badge lists so their indexes match proMaxList. proMaxList must
        // be non-empty here, because get(0) below highlights the first title.
        k_title_list.clear();
        k_count_list.clear();
        for (int i = 0; i < proMaxList.size(); i++) {
            View view = View.inflate(getActivity(),
                    R.layout.item_property_count, null);
            TextView textView = view
                    .findViewById(R.id.tv_title);
            k_title_list.add(textView);
            textView.setText(proMaxList.get(i).getTitle());
            // Each header is a third of the screen wide and 50 dp tall. The int division runs
            // first, so 1080 gives 360 + 0.5f, which truncates to 360.
            hsv_content_k.addView(view, (int) (k_mScreenWidth / 3 + 0.5f),
                    DensityUtils.dp2px(getActivity(), 50));
            TextView textView_count = view
                    .findViewById(R.id.tv_count);
            k_count_list.add(textView_count);

            view.setOnClickListener(this);
            view.setTag(i);
        }
        k_title_list.get(0).setTextColor(Color.parseColor("#ff6600"));

        // Called only after every badge view exists, because it indexes k_count_list by tab.
        setAllTabCount();

    }

    /**
     * i must be a valid index into listPicture, whose size equals the number of first-property
     * values. proImgTag records the index so the picture click opens the viewer at the same image.
     */
    private void returnImage(int i) {
        // 大图恢复
        if (listPicture != null && listPicture.size() > 0) {
            String imagePurl = listPicture.get(i);
            //显示图片
            proImgTag = i;
            DisplayImageUtils.displayImage(x.app(), image_property_max_pic, MyString.toSelecctImagPath(imagePurl, 500), R.drawable.default_pic_loading, true);
        }
    }


    /**
     * 设置金额符号大小
     */
    private SpannableString setMoneyIconSize(String price) {
        // The span covers only the first character, so the yen sign is drawn at 60% of the digits'
        // size.
        SpannableString spannableString = new SpannableString("¥" + price);
        //0.6是比例因子
        spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    @Override
    public void onStart() {
        // The window fills the screen width, takes four fifths of the height and sits at the
        // bottom; for a 2000 px screen it is 1600 px tall. The attributes are applied before
        // super.onStart shows the dialog.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height_screen * 4 / 5;
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_switch_anim1);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getDialog().getWindow().setAttributes(params);
        super.onStart();
    }


    /**
     * Serves the fragments built in initViewpager, with proMaxList titles as page titles.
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
            return proMaxList.get(position).getTitle();
        }

        /**
         * Left empty, so pages are never removed from the child fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }


    /**
     * Moves the indicator bar and the header strip as the pager scrolls and settles.
     */
    public class K_MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While dragging, the bar follows the finger. With width 360 and current tab 1, a
            // forward drag at offset 0.25 gives 360 + 90 = 450. A backward drag reports position 0
            // at offset 0.75, which gives 360 - 90 = 270.
            if (k_isEnd == false) {
                if (k_currentFragmentIndex == position) {
                    k_endPosition = k_item_width * k_currentFragmentIndex + (int) (k_item_width * positionOffset);
                }
                if (k_currentFragmentIndex == position + 1) {
                    k_endPosition = k_item_width * k_currentFragmentIndex - (int) (k_item_width * (1 - positionOffset));
                }
                Animation animation = new TranslateAnimation(k_beginPosition, k_endPosition, 0, 0);
                animation.setFillAfter(true);
                // A zero-length animation with fillAfter set jumps the bar straight to its new x
                // and keeps it there; k_beginPosition then becomes the start of the next step.
                animation.setDuration(0);
                img1_k.startAnimation(animation);
                hsv_view_k.invalidate();
                k_beginPosition = k_endPosition;
            }


        }

        @Override
        public void onPageSelected(final int position) {
            // Slides the bar from its last dragged x to the selected slot. Index 2 at width 360
            // gives 720.
            Animation animation = new TranslateAnimation(k_endPosition, k_item_width * position, 0, 0);
            k_beginPosition = k_item_width * position;
            k_currentFragmentIndex = position;
            for (int j = 0, size = k_title_list.size(); j < size; j++) {
                if (j == position) {
                    k_title_list.get(j).setTextColor(Color.parseColor("#ff6600"));
                    returnImage(j);
                } else {
                    k_title_list.get(j).setTextColor(Color.parseColor("#ff000000"));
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
            // Keeps the tab to the left of the selected one at the strip's left edge, as
            // initViewpager does.
            hsv_view_k.smoothScrollTo((k_currentFragmentIndex - 1) * k_item_width, 0);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once settling starts, onPageScrolled stops moving the indicator, and it snaps to the
            // selected tab's slot.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                k_isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                k_isEnd = true;
                k_beginPosition = k_currentFragmentIndex * k_item_width;
                // Snaps only if the pager already reports the tracked index; the 1 ms animation
                // moves the bar to that tab's slot.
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
     * Sums each tab's row counts into its allCount and badge, then picks the tier colour and
     * UnitPrice from the total across all tabs. It does not update the bottom bar.
     */
    private void setAllTabCount() {

        long count = 0;
        //加载选中的个数
        for (int i = 0; i < proMaxList.size(); i++) {
            long countP = 0;
            for (int j = 0; j < proMaxList.get(i).getPropertyListBean().size(); j++) {
                countP = countP + proMaxList.get(i).getPropertyListBean().get(j).getCount();
                // allCount is written only inside the row loop, so a tab with no rows keeps its
                // earlier value.
                proMaxList.get(i).setAllCount(countP);
            }
            if (countP > 0) {
                k_count_list.get(i).setVisibility(View.VISIBLE);
                // Badges show the number up to 99; 120 shows "N".
                if (countP > 99) {
                    k_count_list.get(i).setText("N");
                } else {
                    k_count_list.get(i).setText("" + countP);
                }
            } else {
                k_count_list.get(i).setVisibility(View.GONE);
            }
        }
        //- 获取选中和价格
        for (int i = 0; i < proMaxList.size(); i++) {
            count = count + proMaxList.get(i).getAllCount();
        }
        // Example with tier starts 100, 50 and 10: a total of 5 greys every label but still uses
        // conferPrice2; 30 highlights the lowest tier with conferPrice2; 60 highlights the middle
        // tier with conferPrice1; 150 highlights the top tier with conferPrice0.
        if (priceNum == 3) { //三个阶梯价格
            if (count < startNumber2) {//属于第三个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice2;
            } else if (count >= startNumber2 && count < startNumber1) {//属于第二个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice2;
            } else if (count >= startNumber1 && count < startNumber0) {//属于第一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber0) {// 属于最后一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        } else if (priceNum == 2) {//两个阶梯价格
            // With starts 50 and 10, a total below 10 greys both labels but still prices at
            // conferPrice1.
            if (count < startNumber1) {//属于第二个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber1 && count < startNumber0) {//属于第一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber0) {// 属于最后一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        } else {//一个阶梯价格
            if (count < startNumber0) {//属于第一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice0;
            } else if (count >= startNumber0) {// 属于最后一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        }

    }

    /**
     * Runs on each count broadcast. Only the tab at k_currentFragmentIndex is re-summed, and every
     * other tab keeps the allCount it had, so the total is right as long as counts change only on
     * the visible tab.
     */
    private void contentUI() {
        long count = 0;
        //加载选中的个数
        long countP = 0;
        for (int j = 0; j < proMaxList.get(k_currentFragmentIndex).getPropertyListBean().size(); j++) {
            countP = countP + proMaxList.get(k_currentFragmentIndex).getPropertyListBean().get(j).getCount();
            proMaxList.get(k_currentFragmentIndex).setAllCount(countP);
        }
        if (countP > 0) {
            k_count_list.get(k_currentFragmentIndex).setVisibility(View.VISIBLE);
            if (countP > 99) {
                k_count_list.get(k_currentFragmentIndex).setText("N");
            } else {
                k_count_list.get(k_currentFragmentIndex).setText("" + countP);
            }
        } else {
            k_count_list.get(k_currentFragmentIndex).setVisibility(View.GONE);
        }

        //- 获取选中和价格
        for (int i = 0; i < proMaxList.size(); i++) {
            count = count + proMaxList.get(i).getAllCount();
        }
        // Same tier choice as in setAllTabCount, applied to the fresh total.
        if (priceNum == 3) { //三个阶梯价格
            if (count < startNumber2) {//属于第三个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice2;
            } else if (count >= startNumber2 && count < startNumber1) {//属于第二个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice2;
            } else if (count >= startNumber1 && count < startNumber0) {//属于第一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber0) {// 属于最后一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_maxprice.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;

            }
        } else if (priceNum == 2) {//两个阶梯价格
            if (count < startNumber1) {//属于第二个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber1 && count < startNumber0) {//属于第一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber0) {// 属于最后一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                tv_property_max_middleprice.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        } else {//一个阶梯价格
            if (count < startNumber0) {//属于第一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice0;
            } else if (count >= startNumber0) {// 属于最后一个阶梯
                tv_property_max_minprice.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        }

        tv_count.setText(count + "件商品,");
        // The bottom price is the total count times the single tier price. For example, 60 items
        // at 1250 gives 75000, which is handed to changeF2Y.
        tv_price.setText(AmountUtils.changeF2Y(count * UnitPrice));

    }

    /**
     * Registered for "property_count_rf" only; the action check repeats that filter before calling
     * contentUI.
     */
    public class ProPeterBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String proid = intent.getAction();
            //查看价格字体的改变
            if ("property_count_rf".equals(proid)) {
                //改变数量跟价格
                contentUI();
            }
        }
    }

}
