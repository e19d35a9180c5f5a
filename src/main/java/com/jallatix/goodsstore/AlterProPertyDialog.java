/*
 * Shows a bottom sheet dialog in which the user sets a count for each property combination of a
 * product and sees which price tier that count reaches and the total it costs. onCreate reads the
 * product model, the delivery model and the mode from the arguments and takes the host activity as
 * Goods_Online_Detail_View. onCreateView inflates the layout once, onViewCreated binds the views
 * and handlers, and initData fills the row list proList and the tier labels. The add button, the
 * subtract button and a typed count each change one row's count and then call setPriceUI, which
 * sums the counts into allNum and picks the tier price; the cart button hands proList and allNum
 * to the host, and onStart sizes and places the window.
 */
package com.jallatix.goodsstore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.PropertyListBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 一件代发的商品规格对话框
 */
public class AlterProPertyDialog extends DialogFragment{
    private LinearLayout loadingCartView;
    /**
     * Inflated once and then reused: onCreateView only inflates while this is null, so a later
     * call returns the same root view.
     */
    private View mainview;
    /**
     * Screen height read in onCreateView; onStart sets the window height to four fifths of it, so
     * 2000 px gives 1600 px.
     */
    private int height_screen;
    private List<PropertyListBean> checkList = new ArrayList<>();
    /**
     * Property groups from the product model; initData only builds rows when it holds exactly one
     * or two groups.
     */
    List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    /**
     * Filled in initData with the main detail picture first and then each further detail picture,
     * each passed through MyString.toSelecctImagPath.
     */
    ArrayList<String> listPicture = new ArrayList<>();//需要传递的图片集合，这是传过去的集合
    /**
     * One row per property value or value pair: it is the adapter's data, holds the counts the
     * buttons and the input box change, and is what setPriceUI sums and the cart button passes on.
     */
    List<PropertyListBean> proList = new ArrayList<>();
    /**
     * Read from the arguments with a default of 0 and only forwarded to the host with the cart
     * request.
     */
    private int proType=0;
    private Button btn_property_layout_car;//加入进货单
    private ImageView image_property_calcel;
    private TextView tv_property_layout_min_price, tv_property_layout_middle_price, tv_property_layout_big_price, tv_property_layout_min_count, tv_property_layout_middle_count, tv_property_layout_big_count, tv_property_layout_allnum, tv_property_layout_allprice;
    private TextView tv_property_sale_method_info_tv;
    private Handler mHandler;
    private RecyclerView recy_property_num_list;
    PropertyNumAdapter propertyNumAdapter;

    public String DetailproductId;
    private String userId = "";
    private String productmode;//1折扣专区；9:有今日清仓；
    private String TempImg;
    private String relateOrderId;
    /**
     * Step size for the add and subtract buttons and the batch size for typed counts; it stays 1
     * unless the model has both a stock instruction and a numeric conversion.
     */
    private int unitConversion = 1;//单位转换
    private boolean isSaleMethodBatch;//销售方式是否为“批”
    private productModel pmodel;
    String shopName;
    String goodsTitle;
    /**
     * Copied into every row as its stock and parsed with Long.parseLong at each check, so it has
     * to hold a whole number.
     */
    String saleNumber = "0";//库存
    String metric = "";//单位
    /**
     * Starts as "1" and is replaced in initData by the model's sell type.
     */
    private String sellType ="1";

    /**
     * Set only when the delivery model has a non-empty sell property list; it moves both the tier
     * labels and the total to the single tier taken from dpmodel.
     */
    private boolean isWeightetc = false;//是否是自由规格
    /**
     * Tier thresholds and prices; with three entries the code reads index 0 as the highest
     * threshold and index 2 as the lowest, so setPriceUI expects startNumber2 < startNumber1 <
     * startNumber0.
     */
    long startNumber0;
    long conferPrice0;
    long startNumber1;
    long conferPrice1;
    long startNumber2;
    long conferPrice2;
    /**
     * Replaced in onCreate by the argument; its sell property list decides isWeightetc, and its
     * product's begin number and sell price give the single tier of the last branch in initData.
     */
    private DeliveryProductBean dpmodel = new DeliveryProductBean();
    /**
     * Host activity cast in onCreate, so the dialog needs a Goods_Online_Detail_View host; it
     * serves the cart request, the price text and the picture preview.
     */
    Goods_Online_Detail_View gdv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //注意：该方法中不能进行view的操作。在onViewCreated方法中进行view的操作
        super.onCreate(savedInstanceState);
        // The caller has to supply an arguments bundle; initData reads pmodel from it on almost
        // every line, so the bundle must carry pmodel.
        this.proType= getArguments().getInt("proType", 0);
        this.relateOrderId= getArguments().getString("relateOrderId");
        this.pmodel= (productModel) getArguments().getSerializable("pmodel");
        this.dpmodel= (DeliveryProductBean) getArguments().getSerializable("dpmodel");
        // The cast fails with a ClassCastException when the dialog is shown from any other
        // activity.
        gdv= (Goods_Online_Detail_View) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every view is found before initData runs, because initData writes into these fields and
        // attaches the list adapter.
        super.onViewCreated(view, savedInstanceState);
        this.loadingCartView= view.findViewById(R.id.loading_view);
        ((TextView) view.findViewById(R.id.tipTextView)).setText("数据提交中");
        this.image_property_calcel= (ImageView) view.findViewById(R.id.image_property_calcel);
        this.tv_property_layout_min_price= (TextView) view.findViewById(R.id.tv_property_layout_min_price);
        this.tv_property_layout_middle_price= (TextView) view.findViewById(R.id.tv_property_layout_middle_price);
        this.tv_property_layout_big_price= (TextView) view.findViewById(R.id.tv_property_layout_big_price);
        this.tv_property_layout_min_count= (TextView) view.findViewById(R.id.tv_property_layout_min_count);
        this.tv_property_layout_middle_count= (TextView) view.findViewById(R.id.tv_property_layout_middle_count);
        this.tv_property_layout_big_count= (TextView) view.findViewById(R.id.tv_property_layout_big_count);
        this.tv_property_sale_method_info_tv= (TextView) view.findViewById(R.id.tv_property_sale_method_info_tv);
        this.recy_property_num_list= (RecyclerView) view.findViewById(R.id.recy_property_num_list);
        this.tv_property_layout_allnum= (TextView) view.findViewById(R.id.tv_property_layout_allnum);
        this.tv_property_layout_allprice= (TextView) view.findViewById(R.id.tv_property_layout_allprice);
        this.btn_property_layout_car= (Button) view.findViewById(R.id.btn_property_layout_car);
        this.image_property_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭图标
                getDialog().dismiss();
            }
        });
        this.btn_property_layout_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows' counts go to the host's cart request, or for buy-now (proType 2) to
                // its order confirmation.
                if (gdv.propertyCart(proType, productmode, userId, proList, allNum)) {
                    AlterProPertyDialog.this.dismiss();
                }
            }
        });
        // Has to come after all the lookups above, since it fills the labels, the list and the
        // sale method line.
        initData();
    }

    /**
     * Copies fields from pmodel, builds the rows, shows the price tiers for the product mode and
     * wires the row buttons; onViewCreated calls it once.
     */
    protected void initData() {
        /**
         * 一件代发的规格列表不为空时按自由规格处理
         */
        if (dpmodel!=null && dpmodel.getData().getOnePieceShippingDetail().getProductSellPropertyList()!=null
                && dpmodel.getData().getOnePieceShippingDetail().getProductSellPropertyList().size()>0) {//判断是自由规格，就按照普通商品走
            isWeightetc= true;
        }

        propertyList = pmodel.getPropertyList();//存放顶部的多规格列表！！
        DetailproductId = String.valueOf(pmodel.getDetail().getProductDetailVO().getId());
        priceType = pmodel.getDetail().getProductDetailVO().getPriceType();
        userId = pmodel.getDetail().getUserId();
        productmode = pmodel.getDetail().getProductDetailVO().getProductMode();
        saleNumber = pmodel.getDetail().getProductDetailVO().getSaleNumber();//库存
        metric = pmodel.getDetail().getProductDetailVO().getMetric();
        // With an empty price list priceNum and vipPriceLong stay 0, which sends the tier display
        // to mode 1, mode 9 or the last branch.
        if (pmodel.getDetail().getSdiProductsPriceList().size()>0) {
            priceNum = pmodel.getDetail().getSdiProductsPriceList().size();
            vipPriceLong = pmodel.getDetail().getSdiProductsPriceList().get(0).getVipPrice();//清仓价格
        }
        if (pmodel.getShopinfo() != null && pmodel.getShopinfo().getShop() != null) {//等于null的时候会出现空指针
            shopId = pmodel.getShopinfo().getShop().getShopId();
            shopName = pmodel.getShopinfo().getShop().getShopName();
            marketCode = String.valueOf(pmodel.getShopinfo().getShop().getMarketCode());
        }
        sellType = pmodel.getSellType();
        freightTemplateId = pmodel.getDetail().getProductDetailVO().getFreightTemplateId();
        goodsTitle = pmodel.getDetail().getProductDetailVO().getTitle();
        isJuFlag = pmodel.isJuFlag();
        productJuNewBoBean = pmodel.getProductJuNewBo();
        // The main picture is added first, so listPicture always starts with it, followed by the
        // other detail pictures in list order.
        String p = pmodel.getDetail().getProductDetailVO().getPicture3();
        String p1 = MyString.toSelecctImagPath(p);//存放第一张详情的图片
        listPicture.add(p1);
        for (productModel.DetailBean.SdiProductsPicListBean temp : pmodel.getDetail().getSdiProductsPicList()) {//存放其他的详情图片
            String p2 = MyString.toSelecctImagPath(temp.getPicture3());
            listPicture.add(p2);
        }

        // Batch mode needs both the instruction and the conversion; a non-numeric conversion still
        // turns batch mode on but with step 1, so every typed count then divides evenly.
        if (null != pmodel.getOrderStockInstruction() && pmodel.getUnitConversion() != null) {//销售方式不为空
            this.isSaleMethodBatch = true;//有值才显示
            if (MyString.isNumeric(pmodel.getUnitConversion())) {
                this.unitConversion = Integer.valueOf(pmodel.getUnitConversion());//获取单位转换
            } else {
                unitConversion = 1;
            }
        } else {
            this.isSaleMethodBatch = false;//没有销售方式
            unitConversion = 1;
        }

        recy_property_num_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data; rows are only set below when the product has one or two
        // property groups.
        propertyNumAdapter = new PropertyNumAdapter(R.layout.alterdialog_property_num_item, null);
        recy_property_num_list.setAdapter(propertyNumAdapter);
        // One row per value of the single group. The picture comes from the same index of the
        // picture list: with three values and two pictures the third row gets an empty picture and
        // shows no image, and with no picture list the picture is left unset.
        if (propertyList != null && propertyList.size() == 1) {
            proList.clear();
            for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                PropertyListBean pbean = new PropertyListBean();
                if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                    if (i > propertyList.get(0).getCpictureList().size() - 1) {
                        pbean.setImagePic("");
                    } else {
                        pbean.setImagePic(propertyList.get(0).getCpictureList().get(i));
                    }
                }
                pbean.setTitle(propertyList.get(0).getCvalueList().get(i));
                // The property text the cart request takes, as the detail's property popup writes it.
                pbean.setTitle2(propertyList.get(0).getPvalue() + ":" + propertyList.get(0).getCvalueList().get(i));
                // Every row gets the product's overall stock figure, and both the add button and
                // the typed-count check compare one row's count with it.
                pbean.setSaleNumber(saleNumber);
                proList.add(pbean);
            }
            recy_property_num_list.setVisibility(View.VISIBLE);
            propertyNumAdapter.setNewData(proList);
        } else if (propertyList != null && propertyList.size() == 2) {
            proList.clear();
            for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                for (int j = 0; j < propertyList.get(1).getCvalueList().size(); j++) {
                    PropertyListBean pbean = new PropertyListBean();
                    if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                        if (i > propertyList.get(0).getCpictureList().size() - 1) {
                            pbean.setImagePic("");
                        } else {
                            pbean.setImagePic(propertyList.get(0).getCpictureList().get(i));
                        }
                    }
                    pbean.setTitle(propertyList.get(0).getCvalueList().get(i) + "-" + propertyList.get(1).getCvalueList().get(j));
                    pbean.setTitle2(propertyList.get(0).getPvalue() + ":" + propertyList.get(0).getCvalueList().get(i) + "," + propertyList.get(1).getPvalue() + ":" + propertyList.get(1).getCvalueList().get(j));
                    pbean.setSaleNumber(saleNumber);
                    proList.add(pbean);
                }
            }
            recy_property_num_list.setVisibility(View.VISIBLE);
            propertyNumAdapter.setNewData(proList);
        } else {
            // With no groups or more than two groups the list is hidden and proList stays empty,
            // so the total stays 0.
            recy_property_num_list.setVisibility(View.GONE);
        }

        // Mode 1 shows a single tier; a ju item takes its start number and price from the ju
        // model, where the price is a string parsed with Long.parseLong, and any other item takes
        // them from the product detail.
        if ("1".equals(productmode)) {//折扣专区
            if (isJuFlag && productJuNewBoBean != null) {//是聚单品
                startNumber0 = pmodel.getProductJuNewBo().getStartNum();//获取最小起订量
                conferPrice0 = Long.parseLong(pmodel.getProductJuNewBo().getPrice());//获取最小的价格
            } else {//普通单品
                startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());//起订量
                conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();//起订量对应的价格
            }
            tv_property_layout_min_count.setText("\u2265" + startNumber0);
            tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
            tv_property_layout_min_count.setVisibility(View.VISIBLE);
            tv_property_layout_min_price.setVisibility(View.VISIBLE);
            tv_property_layout_middle_count.setVisibility(View.GONE);
            tv_property_layout_middle_price.setVisibility(View.GONE);
            tv_property_layout_big_count.setVisibility(View.GONE);
            tv_property_layout_big_price.setVisibility(View.GONE);
        } else if ("9".equals(productmode)) {//清仓
            conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
            startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
            tv_property_layout_middle_count.setText("\u2265" + startNumber0);
            tv_property_layout_min_count.setText("");
            tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
            tv_property_layout_middle_price.setText("清仓价"+setMoneyIconSize(AmountUtils.changeF2Y(vipPriceLong)));
            tv_property_layout_min_count.setVisibility(View.VISIBLE);
            tv_property_layout_min_price.setVisibility(View.VISIBLE);
            tv_property_layout_middle_count.setVisibility(View.VISIBLE);
            tv_property_layout_middle_price.setVisibility(View.VISIBLE);
            tv_property_layout_big_count.setVisibility(View.GONE);
            tv_property_layout_big_price.setVisibility(View.GONE);
        } else if (priceNum > 0 && !isWeightetc) {//不是自由规格才显示阶梯价格
            if (priceNum == 3) {//显示6个价格
                startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();
                conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();
                startNumber2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getStartNumber();
                conferPrice2 = pmodel.getDetail().getSdiProductsPriceList().get(2).getSellPrice();

                tv_property_layout_min_count.setText(startNumber2 + metric + "起购");
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                tv_property_layout_middle_count.setText(startNumber1 + "-" + (startNumber0 - 1));
                tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                tv_property_layout_big_count.setText("\u2265" + startNumber0);
                tv_property_layout_big_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                tv_property_layout_big_count.setVisibility(View.VISIBLE);
                tv_property_layout_big_price.setVisibility(View.VISIBLE);
            } else if (priceNum == 2) {
                startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();//大的起订量
                conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();
                startNumber1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getStartNumber();//中的起订量
                conferPrice1 = pmodel.getDetail().getSdiProductsPriceList().get(1).getSellPrice();


                tv_property_layout_min_count.setText(startNumber1 + metric + "起购");
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                tv_property_layout_middle_count.setText("\u2265" + startNumber0);
                tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            } else if (priceNum == 1) {
                startNumber0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getStartNumber();
                conferPrice0 = pmodel.getDetail().getSdiProductsPriceList().get(0).getSellPrice();

                tv_property_layout_min_count.setText(startNumber0 + metric + "起购");
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.GONE);
                tv_property_layout_middle_price.setVisibility(View.GONE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            } else {
                startNumber0 = Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber());
                conferPrice0 = pmodel.getDetail().getProductDetailVO().getSellPrice();
                tv_property_layout_min_count.setText(startNumber0 + metric + "起购");
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.GONE);
                tv_property_layout_middle_price.setVisibility(View.GONE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            }
        }else {//自由规格或一件代发
            startNumber0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber();
            conferPrice0 = dpmodel.getData().getOnePieceShippingDetail().getProduct().getSellPrice();

            tv_property_layout_min_count.setText(startNumber0 + metric + "起购");
            tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));
            tv_property_layout_min_count.setVisibility(View.VISIBLE);
            tv_property_layout_min_price.setVisibility(View.VISIBLE);
            tv_property_layout_middle_count.setVisibility(View.GONE);
            tv_property_layout_middle_price.setVisibility(View.GONE);
            tv_property_layout_big_count.setVisibility(View.GONE);
            tv_property_layout_big_price.setVisibility(View.GONE);
        }

        // The row buttons were registered with addOnClickListener in convert, so their taps reach
        // this listener together with the adapter position.
        recy_property_num_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Clearing the focus first runs the count box's focus-lost check, which commits
                // any typed count before the button changes it.
                EditText tv_property_num_item_nums_ed = (EditText) adapter.getViewByPosition(recy_property_num_list, position, R.id.ed_property_num_item);
                tv_property_num_item_nums_ed.clearFocus();
                switch (view.getId()) {
                    case R.id.btn_property_num_item_add:
                        // Add is refused when one more step would pass the stock figure. Each
                        // accepted press adds one unitConversion step, for example 0, 12, 24 with
                        // a step of 12.
                        if (proList.get(position).getCount() + unitConversion * 1 > Long.parseLong(proList.get(position).getSaleNumber())) {
                            DefaultToast.shortToast(getActivity(),"库存不足！");
                            return;
                        } else {
                            proList.get(position).setCount(proList.get(position).getCount() + unitConversion * 1);//每次加一个单位
                        }
                        propertyNumAdapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_property_num_item_del:
                        // Subtract stops at zero; otherwise one unitConversion step is removed, down to
                        // zero at most.
                        if (proList.get(position).getCount() == 0) {
                            return;
                        } else {
                            proList.get(position).setCount(Math.max(0, proList.get(position).getCount() - unitConversion * 1));//每次减一个单位
                        }
                        propertyNumAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                // Runs after every tap, unknown ids included, so the total and the highlighted
                // tier follow the new counts.
                setPriceUI();
            }
        });

        if (isSaleMethodBatch) {//有销售方式
            tv_property_sale_method_info_tv.setVisibility(View.VISIBLE);
            // The stock instruction text from the model is shown after the sale method label.
            tv_property_sale_method_info_tv.setText("售卖方式：" + pmodel.getOrderStockInstruction());
        } else {
            tv_property_sale_method_info_tv.setVisibility(View.GONE);
        }
    }


    /**
     * 根据数量定价格定颜色
     */
    private void setPriceUI() {
        // Every row's count is summed; with no rows the total is 0 and the total price shows zero.
        long totalCount = 0;
        for (int i = 0; i < proList.size(); i++) {
            totalCount += proList.get(i).getCount();
        }
        if ("1".equals(productmode)) {//折扣单品
            // Mode 1 has one flat price, so the total is conferPrice0 times the count at any
            // count; a price of 250 and 4 items give 1000 before changeF2Y formats it.
            tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * totalCount))));
        } else if ("9".equals(productmode)) {//清仓单品
            // Mode 9 prices every item at the clearance price from the first price-list entry,
            // whatever the count.
            tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(vipPriceLong * totalCount))));
        } else if (priceNum > 0 && !isWeightetc) {//不是自由规格才显示阶梯价格
            // Three tiers, with thresholds checked from the lowest up. Taking start numbers 100,
            // 50 and 10: below 10 no tier is highlighted but the lowest tier price still applies,
            // 10 to 49 highlights the first line at conferPrice2, 50 to 99 the middle line at
            // conferPrice1, and 100 or more the last line at conferPrice0, so 60 items cost 60 ×
            // conferPrice1.
            if (priceNum == 3) {
                if (totalCount < startNumber2) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice2 * totalCount))));
                } else if (totalCount >= startNumber2 && totalCount < startNumber1) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                    tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice2 * totalCount))));
                } else if (totalCount >= startNumber1 && totalCount < startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                    tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice1 * totalCount))));
                } else if (totalCount >= startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_big_price.setTextColor(Color.parseColor("#fe6c0c"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * totalCount))));
                }
            } else if (priceNum == 2) {
                if (totalCount < startNumber1) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice1 * totalCount))));
                } else if (totalCount >= startNumber1 && totalCount < startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                    tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice1 * totalCount))));
                } else if (totalCount >= startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                    tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * totalCount))));
                }
            } else {
                if (totalCount < startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * totalCount))));
                } else if (totalCount >= startNumber0) {
                    tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));

                    tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * totalCount))));
                }
            }
        } else {//自由规格和一件代发，只显示最小的阶梯！
            if (totalCount < startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * totalCount))));
            } else if (totalCount >= startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_allprice.setText(setMoneyIconSize(AmountUtils.changeF2Y(String.valueOf(conferPrice0 * totalCount))));
            }
        }
        // allNum is what the cart button passes; it is only refreshed here, so it stays 0 until a
        // count changes.
        this.allNum = totalCount;
        tv_property_layout_allnum.setText("已选" + totalCount + "件");
    }

    /**
     * Binds one row per PropertyListBean: title, count box, optional picture, and the click, focus
     * and editor handlers for that row.
     */
    private class PropertyNumAdapter extends BaseQuickAdapter<PropertyListBean, BaseViewHolder> {//自定义类继承基类，规定了泛型这样就会有相应的getData之类的数据
        public PropertyNumAdapter(int layoutResId, List<PropertyListBean> data) {//调用父类的构造方法
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PropertyListBean item) {
            ImageView rimg = helper.getView(R.id.image_property_num_item);
            helper.setText(R.id.tv_property_num_item_title, item.getTitle());
            helper.setText(R.id.ed_property_num_item, "" + item.getCount());
            // Registering these two buttons routes their taps to the touch listener set up in
            // initData.
            helper.addOnClickListener(R.id.btn_property_num_item_del);
            helper.addOnClickListener(R.id.btn_property_num_item_add);
            final EditText ed_text = helper.getView(R.id.ed_property_num_item);
            ed_text.setText("" + item.getCount());
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {//失去焦点时校验输入的数量
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // getActivity returns null once the fragment is detached, so a focus change
                    // arriving after that does nothing.
                    if (isAdded()) {
                        if (!hasFocus) {//失去焦点才生效
                            // An empty box counts as 0.
                            if (TextUtils.isEmpty(ed_text.getText().toString().trim())) {
                                ed_text.setText("0");
                            }
                            // A count above the stock is capped at the stock with a toast, so with
                            // stock 30 a typed 45 becomes 30.
                            if (Long.parseLong(ed_text.getText().toString().trim()) > Long.parseLong(saleNumber)) {
                                DefaultToast.shortToast(getActivity(), "库存不足");
                                ed_text.setText(saleNumber);
                            }
                            // In batch mode the count must be a whole number of batches; for
                            // example, 24 with a batch of 12 passes unchanged.
                            if (isSaleMethodBatch) {//有销售方式
                                if (Long.parseLong(ed_text.getText().toString().trim()) % unitConversion == 0) {
                                    ed_text.setText(ed_text.getText().toString().trim());
                                } else {
                                    //取模相除就是整数， 不等于0就要手动加一个批，然后相乘就是最终结果了。
                                    long temppp = Long.parseLong(ed_text.getText().toString().trim()) / unitConversion + 1;
                                    if (unitConversion * temppp > Long.parseLong(saleNumber)) {
                                        temppp = temppp - 1;
                                    }
                                    // Rounds up to the next whole batch, or down when that would
                                    // pass the stock: with unitConversion 12,
                                    // typing 25 gives 25 / 12 + 1 = 3 batches, so 36. Typing 24 is
                                    // kept as it is.
                                    ed_text.setText(String.valueOf(unitConversion * temppp));
                                }
                            }
                            // The box text is now the committed value: it becomes the row's count,
                            // and the total and the highlighted tier are recomputed.
                            long num = Long.parseLong(ed_text.getText().toString().trim());
                            item.setCount(num);
                            ed_text.setText("" + item.getCount());
                            setPriceUI();
                        }
                    }
                }
            });

            // The Done key clears the focus, which runs the focus-lost check above, and hides the
            // keyboard; returning true consumes every editor action, Done or not.
            ed_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        ed_text.clearFocus();
                        SoftInputUtils.HideSoftKeyBoardDialog(getActivity());
                    }
                    return true;
                }
            });
            //imgShow
            if (TextUtils.isEmpty(item.getImagePic())) {
                rimg.setVisibility(View.GONE);
            } else {
                rimg.setVisibility(View.VISIBLE);
                Glide.with(x.app()).load(MyString.getGlideUrl(item.getImagePic(),500))
                        .centerCrop()
                        .placeholder(R.drawable.default_pic_loading)
                        .into(rimg);
            }
            // Builds parallel picture, title and price lists over only the rows that have a
            // picture, so index counts pictured rows rather than adapter positions: with rows A
            // without a picture, then B and C, tapping C gives index 1.
            rimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//规格链接
                    ArrayList<String> listPicImg = new ArrayList<>();
                    ArrayList<String> listDexp = new ArrayList<>();
                    ArrayList<String> listPrice = new ArrayList<>();
                    int listSize = propertyNumAdapter.getData().size();
                    int index = 0;
                    int picCount = 0;//有图片的规格计数，作为图片列表中的下标
                    String topPriceStr = "";
                    String imgDetail = "";
                    for (int i = 0; i < listSize; i++) {
                        if (!TextUtils.isEmpty(propertyNumAdapter.getData().get(i).getImagePic())) {
                            long 最终价格 = conferPrice0;
                            // The clearance price replaces conferPrice0 whenever it is above 0,
                            // and the same price is used for every pictured row.
                            if (vipPriceLong > 0) {
                                最终价格 = vipPriceLong;
                            }
                            // Rows are matched by title, so when two rows share a title the later
                            // one sets the index and the top price.
                            if (item.getTitle().equals(propertyNumAdapter.getData().get(i).getTitle())) {
                                topPriceStr = gdv.getResultPriceCntainsQi(最终价格);
                                index = picCount;
                                imgDetail = propertyNumAdapter.getData().get(i).getTitle();
                            }
                            listPicImg.add(propertyNumAdapter.getData().get(i).getImagePic());
                            listDexp.add(propertyNumAdapter.getData().get(i).getTitle());
                            listPrice.add(gdv.getResultPriceCntainsQi(最终价格));
                            picCount++;
                        }
                    }
                    // The host opens the picture preview at the tapped row with the collected
                    // lists.
                    gdv.targetPropertyImageShow(index, listPicImg, listDexp, imgDetail, listPrice, topPriceStr);
                }
            });
        }
    }

    //以下代码用于动态设置弹框的高
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //注意：该方法中不能进行view的操作。在onViewCreated方法中进行view的操作
        if (mainview == null) {
            // The layout is inflated without attaching it, since the dialog fragment adds the
            // returned view itself.
            mainview = inflater.inflate(R.layout.alterdialog_property_num_layout, container, false);
        }
        // When the keyboard hides, the root view asks for focus; if it takes it, the focused count
        // box loses focus and commits its value through its focus listener.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                mainview.requestFocus();
            }
        });
        // Stored for onStart, which runs after this method and uses it for the window height.
        height_screen = ScreenUtils.getScreenHeight(x.app());
        return mainview;
    }

    /**
     * Stays 0 unless the price list has entries, and is then taken from the first entry; the
     * picture preview uses it instead of conferPrice0 only when it is above 0.
     */
    long vipPriceLong = 0;//清仓价格记录

    /**
     * Puts ¥ in front of the formatted price and shrinks only that first character to 0.6 of the
     * text size, so "12.50" shows as "¥12.50" with a small ¥.
     */
    private SpannableString setMoneyIconSize(String price) {
        SpannableString ss = new SpannableString("¥" + price);
        RelativeSizeSpan ssp = new RelativeSizeSpan(0.6f);
        ss.setSpan(ssp, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Number of price-list entries, left at 0 when the list is empty; it picks the tier branch in
     * both initData and setPriceUI.
     */
    int priceNum;
    long allNum = 0;
    boolean isJuFlag = false;//是否是聚单品
    int freightTemplateId;//运费模板id
    /**
     * Replaced in initData by the model's ju object, which may be null; mode 1 checks it together
     * with isJuFlag.
     */
    productModel.ProductJuNewBoBean productJuNewBoBean = new productModel.ProductJuNewBoBean();
    String priceType;
    String marketCode;//市场code
    String shopId = "";


    /**
     * 提示当前功能不对商铺账号开放
     */
    private void shopNotCart() {
        // Shows a one-button alert; the button's handler is empty, so pressing it only closes the
        // alert.
        new AlertDialog.Builder(getActivity())
                .setTitle("访问受限")
                .setMessage("当前功能不对商铺账号开放")
                .setPositiveButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).show();
    }

    @Override
    public void onDestroyView() {
        //注意：该方法中不要对view进行操作。在onViewCreated方法中进行view的操作。
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        // The window is configured before super.onStart, so the size, animation, input mode and
        // position are already set when the dialog appears.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置想要的宽高
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer arithmetic gives four fifths of the screen height, for example 2400 px gives
        // 1920 px; the width fills the screen.
        int height = (height_screen * 4 / 5);
        //重新设置宽高
        lp.width = width;
        lp.height = height;
        window.setWindowAnimations(R.style.map_pop_push);//设置窗口弹出动画
        // SOFT_INPUT_ADJUST_PAN pans the window when the keyboard opens instead of resizing it, so
        // the dialog keeps its height.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);//设置出现的位置
        // The changed width and height only take effect once the attributes are written back to
        // the window.
        getDialog().getWindow().setAttributes(lp);
        super.onStart();
    }
}
