/*
 * Shows a bottom-sheet dialog where the user sets a quantity for each variant of one product, sees
 * which quantity-tier price applies, and saves the chosen variants into the YudanDBUtils store.
 * The caller must call sendData before the dialog is shown. onViewCreated then builds one row per
 * property value, or per pair of values, in proList, seeding each count from the stored record
 * through getCountFromDb. Every count change recomputes the total and tier price in setPriceUI.
 * Tapping the add button copies the non-zero rows into checkList, and submittoDb writes them with
 * that single tier price.
 */
package com.jallatix.yudan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.models.PropertyListBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Dialog state lives in fields shared by the click and focus listeners. proList is the single
 * source of counts; the tier fields are filled once by initData and then read by setPriceUI.
 */
public class YudanProPertyDialog extends DialogFragment {
    private TextView tv_property_layout_min_price;
    private TextView tv_property_layout_middle_price;
    private TextView tv_property_layout_big_price;

    private TextView tv_property_layout_min_count;
    private TextView tv_property_layout_middle_count;
    private TextView tv_property_layout_big_count;
    private RecyclerView recy_property_num_list;

    private TextView tv_count;
    private TextView tv_price;
    /**
     * Rebuilt from proList on each tap of the add button. It holds only rows with a non-zero
     * count, using the display titles that submittoDb stores.
     */
    private List<PropertyListBean> checkList = new ArrayList<PropertyListBean>();// 选中数量的属性属性
    /**
     * Price tiers as read by initData: index 0 has the largest start quantity and is the top tier,
     * and the last index is the entry tier.
     */
    private List<productModel.SdiProductsPriceListBean> productsPriceList;
    private List<productModel.PropertyListBean> propertyList = new ArrayList<>();
    /**
     * Start quantities of tiers 0 to 2. On a fresh instance they stay 0 for tiers the price list
     * lacks.
     */
    private long startNumber0, startNumber1, startNumber2;
    /**
     * Sell price of each tier, paired by index with startNumber0 to startNumber2.
     */
    private long conferPrice0, conferPrice1, conferPrice2;
    private long vipPriceLong = 0;//vip 显示的价格
    /**
     * Tier price chosen by setPriceUI from the total count. It drives the shown total, and
     * submittoDb writes it onto every saved row.
     */
    private long UnitPrice;// 批发价或零售价
    /**
     * priceNum is the tier count, and only the values 1 to 3 produce labels. unitConversion is the
     * step for the plus and minus buttons and the rounding unit for whole-piece entry; it defaults
     * to 1 when sendData is not called.
     */
    private int priceNum, unitConversion = 1;
    public String productId, productName, proImg;
    private boolean isSaleMethodBatch; // true 整件 false 零售

    private int height_screen;
    private View mainview;
    private LinearLayout loading_view;
    PropertyNumAdapter propertyNumAdapter;
    /**
     * Adapter data with one entry per variant. Titles are a single value, or "first-second" for
     * two properties.
     */
    private List<PropertyListBean> proList = new ArrayList<>();
    private ImageView image_property_calcel;
    /**
     * Total count and amount read from the stored record by refreshBottom.
     */
    private long proCount = 0, proPrice = 0;//商品数量和价格

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls and cleared only in onDismiss, so a dialog that
        // was not dismissed reuses its old view tree.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.yudan_property_num_layout, container, false);
        }
        // Requesting focus on the root view when the keyboard hides takes focus from a row's
        // EditText, if the root can take it. That EditText's focus listener then commits the typed
        // count.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (mainview != null) {
                    mainview.requestFocus();
                }
            }
        });
        // Stored here for onStart, which sizes the dialog from it.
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
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        image_property_calcel = (ImageView) view.findViewById(R.id.image_property_calcel);
        tv_property_layout_min_price = (TextView) view.findViewById(R.id.tv_property_layout_min_price);
        tv_property_layout_middle_price = (TextView) view.findViewById(R.id.tv_property_layout_middle_price);
        tv_property_layout_big_price = (TextView) view.findViewById(R.id.tv_property_layout_big_price);
        tv_property_layout_min_count = (TextView) view.findViewById(R.id.tv_property_layout_min_count);
        tv_property_layout_middle_count = (TextView) view.findViewById(R.id.tv_property_layout_middle_count);
        tv_property_layout_big_count = (TextView) view.findViewById(R.id.tv_property_layout_big_count);
        recy_property_num_list = (RecyclerView) view.findViewById(R.id.recy_property_num_list);
        image_property_calcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        tv_count = (TextView) mainview.findViewById(R.id.tv_count);
        tv_price = (TextView) mainview.findViewById(R.id.tv_price);
        TextView tv_ok = (TextView) mainview.findViewById(R.id.tv_ok);
        tv_ok.setText("添加");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus fires the focused EditText's focus listener first, so a count
                // still being typed lands in proList and UnitPrice before the rows are collected.
                View focused = mainview.findFocus();
                if (focused != null) {
                    focused.clearFocus();//提交输入
                }
                // Only rows with a count other than 0 are copied. Each copy takes a display title
                // built from the property names, while title2 keeps the raw row title that
                // getCountFromDb matches later.
                checkList.clear();
                for (int i = 0; i < proList.size(); i++) {
                    if (proList.get(i).getCount() != 0) {
                        PropertyListBean bean = new PropertyListBean();
                        // One property: a value "red" under a property whose getPvalue is "Color"
                        // yields the title "Color:red".
                        if (propertyList != null && propertyList.size() == 1) {
                            bean.setTitle(propertyList.get(0).getPvalue() + ":" + proList.get(i).getTitle());
                            bean.setTitle2(proList.get(i).getTitle());
                        }
                        // Two properties: the row title is split at its last "-". For example,
                        // "red-L" under "Color" and "Size" becomes "Color:red;Size:L".
                        if (propertyList != null && propertyList.size() == 2) {
                            bean.setTitle(propertyList.get(0).getPvalue() + ":" + proList.get(i).getTitle().substring(0, proList.get(i).getTitle().lastIndexOf("-")) + ";" +
                                    propertyList.get(1).getPvalue() + ":" + proList.get(i).getTitle().substring(proList.get(i).getTitle().lastIndexOf("-") + 1));
                            bean.setTitle2(proList.get(i).getTitle());
                        }
                        bean.setCount(proList.get(i).getCount());
                        bean.setImagePic(proList.get(i).getImagePic());
                        checkList.add(bean);
                    }
                }
                // An empty selection saves nothing and leaves the dialog open with a prompt.
                if (checkList.size() == 0) {
                    DefaultToast.shortToast(getActivity(), "请添加商品！");
                } else
                    submittoDb();
            }
        });
        // The order matters. initData fills proList and the tier fields, and setPriceUI reads
        // both; its bottom text replaces what refreshBottom set.
        refreshBottom();
        initData();
        setPriceUI();
    }

    /**
     * Reads the stored totals for this product. A non-empty result is taken as the count at index
     * 0 and the amount at index 1; otherwise the fields keep their previous values.
     */
    private void refreshBottom() {
        List<Long> proCountAndPrice = YudanDBUtils.getProCountAndPrice(productId);
        if (proCountAndPrice.size() > 0) {
            proCount = proCountAndPrice.get(0);
            proPrice = proCountAndPrice.get(1);
        }
        tv_count.setText(proCount + "件商品,");
        tv_price.setText(AmountUtils.changeF2Y(proPrice));
    }

    /**
     * Returns the stored quantity of the first saved row whose property2 equals the given row
     * title, such as "red-L". It returns 0 when the product or the row is not stored, so such rows
     * start empty.
     */
    private long getCountFromDb(String property) {
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBeans.get(i).getDetailParamBeans();
                    if (detailParamBeans != null && detailParamBeans.size() > 0) {
                        for (int j = 0; j < detailParamBeans.size(); j++) {
                            if (TextUtils.equals(property, detailParamBeans.get(j).getProperty2())) {
                                return detailParamBeans.get(j).getQuantity();
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Shows the loading view, then writes the selection. It either replaces the detail rows of
     * each stored record with this productId, or adds a new record. Either way the dialog closes
     * afterwards.
     */
    private void submittoDb() {
        loading_view.setVisibility(View.VISIBLE);
        // Existing product: the metadata is rewritten and the detail list is emptied and refilled.
        // Rows the user set to 0 therefore disappear from the record instead of staying with their
        // old quantity.
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    YudanDB.YudanAddedProBean yudanAddedProBean = yudanAddedProBeans.get(i);
                    yudanAddedProBean.setProductId(productId);
                    yudanAddedProBean.setType(3);
                    yudanAddedProBean.setProductName(productName);
                    yudanAddedProBean.setProductImg(proImg);
                    yudanAddedProBean.setSaleMethodBatch(isSaleMethodBatch);
                    yudanAddedProBean.setUnitConversion(unitConversion);
                    yudanAddedProBean.setPriceListBeans(productsPriceList);
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBean.getDetailParamBeans();
                    // Clearing the record's own list in place replaces its old rows rather than
                    // appending to them.
                    detailParamBeans.clear();
                    for (int j = 0; j < checkList.size(); j++) {
                        YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                        detailParamBean.setQuantity(checkList.get(j).getCount());
                        // Every row gets the same UnitPrice, the tier reached by the total count
                        // across all variants and not by each variant alone.
                        detailParamBean.setUnitPrice(UnitPrice);
                        detailParamBean.setProperty(checkList.get(j).getTitle());
                        detailParamBean.setProperty2(checkList.get(j).getTitle2());
                        detailParamBean.setProductPic(checkList.get(j).getImagePic());
                        detailParamBeans.add(detailParamBean);
                    }
                    YudanDBUtils.updatepro();
                }
            }
        } else {
            // New product: a fresh record with the same fields is built and handed to addpro.
            YudanDB.YudanAddedProBean yudanAddedProBean = new YudanDB.YudanAddedProBean();
            yudanAddedProBean.setProductId(productId);
            yudanAddedProBean.setType(3);
            yudanAddedProBean.setProductName(productName);
            yudanAddedProBean.setProductImg(proImg);
            yudanAddedProBean.setSaleMethodBatch(isSaleMethodBatch);
            yudanAddedProBean.setUnitConversion(unitConversion);
            yudanAddedProBean.setPriceListBeans(productsPriceList);
            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = new ArrayList<>();
            for (int j = 0; j < checkList.size(); j++) {
                YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                detailParamBean.setQuantity(checkList.get(j).getCount());
                detailParamBean.setUnitPrice(UnitPrice);
                detailParamBean.setProperty(checkList.get(j).getTitle());
                detailParamBean.setProperty2(checkList.get(j).getTitle2());
                detailParamBean.setProductPic(checkList.get(j).getImagePic());
                detailParamBeans.add(detailParamBean);
            }
            yudanAddedProBean.setDetailParamBeans(detailParamBeans);
            YudanDBUtils.addpro(yudanAddedProBean);
        }
        // The dialog is dismissed before the loading view is hidden. The toast is shown on the
        // application context so it still appears after the dismissal.
        dismiss();
        DefaultToast.shortToast(x.app(), "成功添加到预单");
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the view makes the next onCreateView inflate a fresh layout.
        mainview = null;
    }

    /**
     * Must be called before the dialog is shown. Without it productsPriceList is null and
     * onViewCreated dismisses at once. The lists are kept as passed, and productsPriceList is
     * stored in the record on submit.
     */
    public void sendData(String productId, String productName, String proImg, boolean isSaleMethodBatch, int unitConversion,
                         List<productModel.SdiProductsPriceListBean> productsPriceList, List<productModel.PropertyListBean> propertyListBeans) {
        this.productId = productId;
        this.productName = productName;
        this.proImg = proImg;
        this.isSaleMethodBatch = isSaleMethodBatch;
        this.unitConversion = unitConversion;
        this.productsPriceList = productsPriceList;
        this.propertyList = propertyListBeans;
    }

    /**
     * Sets up the variant rows and the tier labels, then registers the row button listener. It
     * runs once per view creation, from onViewCreated.
     */
    protected void initData() {
        // An empty price list leaves priceNum at 0, so no tier labels are set below.
        if (productsPriceList.size() > 0) {
            priceNum = productsPriceList.size();//价格档位
            vipPriceLong = productsPriceList.get(0).getVipPrice();
        }

        recy_property_num_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        propertyNumAdapter = new PropertyNumAdapter(R.layout.yudan_property_num_item, null);
        recy_property_num_list.setAdapter(propertyNumAdapter);

        // With one property, there is one row per value, in the property's value order.
        if (propertyList != null && propertyList.size() == 1) {
            for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                PropertyListBean bean = new PropertyListBean();
                // The picture comes from the same index of the first property's picture list.
                // Indexes past its end get an empty path, which hides the image in the row. If the
                // list is null or empty, no picture is set at all.
                if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                    if (i > propertyList.get(0).getCpictureList().size() - 1) {
                        bean.setImagePic("");
                    } else {
                        bean.setImagePic(propertyList.get(0).getCpictureList().get(i));
                    }
                }
                bean.setTitle(propertyList.get(0).getCvalueList().get(i));
                long countFromDb = getCountFromDb(bean.getTitle());
                if (countFromDb != 0) {
                    bean.setCount(countFromDb);
                }
                // proList is a field and is not cleared. When initData runs again on the same
                // instance, the existing rows and their counts are kept and no duplicates are
                // appended.
                if (proList.size() < propertyList.get(0).getCvalueList().size()) {
                    proList.add(bean);
                }
            }
            recy_property_num_list.setVisibility(View.VISIBLE);
            propertyNumAdapter.setNewData(proList);
        } else if (propertyList != null && propertyList.size() == 2) {
            // With two properties, there is one row per pair, with the second property varying
            // fastest. For example, values {red, blue} and {S, L} give red-S, red-L, blue-S,
            // blue-L.
            for (int i = 0; i < propertyList.get(0).getCvalueList().size(); i++) {
                for (int j = 0; j < propertyList.get(1).getCvalueList().size(); j++) {
                    PropertyListBean bean = new PropertyListBean();
                    // The picture follows only the first property's value, so every pair sharing
                    // that value shows the same image.
                    if (propertyList.get(0).getCpictureList() != null && propertyList.get(0).getCpictureList().size() > 0) {
                        if (i > propertyList.get(0).getCpictureList().size() - 1) {
                            bean.setImagePic("");
                        } else {
                            bean.setImagePic(propertyList.get(0).getCpictureList().get(i));
                        }
                    }
                    bean.setTitle(propertyList.get(0).getCvalueList().get(i) + "-" + propertyList.get(1).getCvalueList().get(j));
                    long countFromDb = getCountFromDb(bean.getTitle());
                    if (countFromDb != 0) {
                        bean.setCount(countFromDb);
                    }
                    // Same guard as in the single-property case: rows are added only until the
                    // full product of both value counts is present.
                    if (proList.size() < propertyList.get(0).getCvalueList().size() * propertyList.get(1).getCvalueList().size()) {
                        proList.add(bean);
                    }
                }
            }
            recy_property_num_list.setVisibility(View.VISIBLE);
            propertyNumAdapter.setNewData(proList);
        } else recy_property_num_list.setVisibility(View.GONE);

        // The tiers are shown lowest first. The last list entry fills the min labels, and index 0
        // fills the highest visible slot.
        if (priceNum > 0) {
            if (priceNum == 3) {
                startNumber0 = productsPriceList.get(0).getStartNumber();
                conferPrice0 = productsPriceList.get(0).getSellPrice();
                startNumber1 = productsPriceList.get(1).getStartNumber();
                conferPrice1 = productsPriceList.get(1).getSellPrice();
                startNumber2 = productsPriceList.get(2).getStartNumber();
                conferPrice2 = productsPriceList.get(2).getSellPrice();

                // With start quantities 100, 50 and 10 at indexes 0 to 2, the labels read "10-49",
                // "50-99" and "≥100". Each upper bound is the next tier's start minus 1.
                tv_property_layout_min_count.setText(startNumber2 + "-" + (startNumber1 - 1));
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice2)));
                tv_property_layout_middle_count.setText(startNumber1 + "-" + (startNumber0 - 1));
                tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                tv_property_layout_big_count.setText("≥" + startNumber0);
                tv_property_layout_big_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                tv_property_layout_big_count.setVisibility(View.VISIBLE);
                tv_property_layout_big_price.setVisibility(View.VISIBLE);
            } else if (priceNum == 2) {
                startNumber0 = productsPriceList.get(0).getStartNumber();
                conferPrice0 = productsPriceList.get(0).getSellPrice();
                startNumber1 = productsPriceList.get(1).getStartNumber();
                conferPrice1 = productsPriceList.get(1).getSellPrice();

                tv_property_layout_min_count.setText(startNumber1 + "-" + (startNumber0 - 1));
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice1)));
                tv_property_layout_middle_count.setText("≥" + startNumber0);
                tv_property_layout_middle_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.VISIBLE);
                tv_property_layout_middle_price.setVisibility(View.VISIBLE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            } else if (priceNum == 1) {
                startNumber0 = productsPriceList.get(0).getStartNumber();
                conferPrice0 = productsPriceList.get(0).getSellPrice();

                tv_property_layout_min_count.setText("≥" + startNumber0);
                tv_property_layout_min_price.setText(setMoneyIconSize(AmountUtils.changeF2Y(conferPrice0)));

                tv_property_layout_min_count.setVisibility(View.VISIBLE);
                tv_property_layout_min_price.setVisibility(View.VISIBLE);
                tv_property_layout_middle_count.setVisibility(View.GONE);
                tv_property_layout_middle_price.setVisibility(View.GONE);
                tv_property_layout_big_count.setVisibility(View.GONE);
                tv_property_layout_big_price.setVisibility(View.GONE);
            }
        }
        // Handles the plus and minus buttons that convert registered on each row.
        recy_property_num_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The row's EditText loses focus first, so its focus listener commits any typed
                // value before the button changes the count.
                EditText ed_text = (EditText) adapter.getViewByPosition(recy_property_num_list, position, R.id.ed_property_num_item);
                ed_text.clearFocus();
                switch (view.getId()) {
                    case R.id.btn_property_num_item_del://减
                        if (proList.get(position).getCount() == 0) return;
                        // The count drops by unitConversion but never below 0. For example, a step
                        // of 6 from 4 gives max(0, -2) = 0. A count already at 0 returns early
                        // without a recalculation.
                        proList.get(position).setCount(Math.max(0, proList.get(position).getCount() - unitConversion * 1));
                        propertyNumAdapter.notifyDataSetChanged();
                        break;
                    case R.id.btn_property_num_item_add://加
                        // The count rises by unitConversion. A result above 999999 is rejected and
                        // the count stays unchanged.
                        long cout = proList.get(position).getCount() + unitConversion * 1;
                        if (cout > 999999) return;
                        proList.get(position).setCount(cout);
                        propertyNumAdapter.notifyDataSetChanged();
                        break;
                }
                setPriceUI();
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Sums the counts of all rows and picks the tier whose range holds that total. It highlights
     * that tier's price, greys the others, stores the tier price in UnitPrice, and shows the total
     * count and count × UnitPrice.
     */
    private void setPriceUI() {// 修改了属性数量后重新计算
        long count = 0;
        for (int i = 0; i < proList.size(); i++) {
            count += proList.get(i).getCount();
        }

        // Example with start quantities 100, 50 and 10: a total of 60 selects the middle tier and
        // conferPrice1. A total below 10 greys every tier but still prices at the entry tier,
        // conferPrice2.
        if (priceNum == 3) {
            if (count < startNumber2) {// 未达到第一档
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice2;
            } else if (count >= startNumber2 && count < startNumber1) {// 第一档区间
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice2;
            } else if (count >= startNumber1 && count < startNumber0) {// 第二档区间
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber0) {// 第三档区间
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_big_price.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        } else if (priceNum == 2) {
            if (count < startNumber1) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber1 && count < startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice1;
            } else if (count >= startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                tv_property_layout_middle_price.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        } else {
            if (count < startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#999999"));
                UnitPrice = conferPrice0;
            } else if (count >= startNumber0) {
                tv_property_layout_min_price.setTextColor(Color.parseColor("#fe6c0c"));
                UnitPrice = conferPrice0;
            }
        }
        tv_count.setText(count + "件商品,");
        // The total is the plain product of count and tier price. For example, 60 items at 900
        // give 54000 before AmountUtils.changeF2Y formats it.
        tv_price.setText(AmountUtils.changeF2Y(count * UnitPrice));
    }

    /**
     * Prefixes the formatted price with "¥" and shrinks only that first character, span 0 to 1, to
     * 60% size.
     */
    private SpannableString setMoneyIconSize(String price) {
        SpannableString spStr_startOri = new SpannableString("¥" + price);
        spStr_startOri.setSpan(new RelativeSizeSpan(0.6f), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spStr_startOri;
    }

    @Override
    public void onStart() {
        // Sizes and places the window before super.onStart shows it. It fills the width, sits at
        // the bottom, and pans instead of resizing when the keyboard opens.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is 4/5 of the screen height read in onCreateView; for example, a 1920-pixel
        // screen gives 1536.
        lp.height = height_screen * 4 / 5;
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_switch_anim1);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getDialog().getWindow().setAttributes(lp);
        super.onStart();
    }

    /**
     * Binds one variant row: title, editable count, plus and minus buttons, and an optional
     * picture.
     */
    private class PropertyNumAdapter extends BaseQuickAdapter<PropertyListBean, BaseViewHolder> {

        public PropertyNumAdapter(int layoutResId, List<PropertyListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PropertyListBean item) {
            ImageView view = helper.getView(R.id.image_property_num_item);
            helper.setText(R.id.tv_property_num_item_title, item.getTitle());
            helper.setText(R.id.ed_property_num_item, item.getCount() + "");
            // Registering these child ids routes their taps to the OnItemChildClickListener added
            // in initData.
            helper.addOnClickListener(R.id.btn_property_num_item_del);
            helper.addOnClickListener(R.id.btn_property_num_item_add);
            final EditText ed_text = (EditText) helper.getView(R.id.ed_property_num_item);
            ed_text.setText(item.getCount() + "");
            // A view holds a single focus listener, so rebinding a recycled row replaces the old
            // one. Commits therefore always go to the item currently bound to this EditText.
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (isAdded() && !hasFocus) {// 失去焦点
                        // On losing focus while the fragment is attached, an empty field counts as
                        // 0. The value is then stored in the item and the totals are recomputed.
                        if (TextUtils.isEmpty(ed_text.getText().toString().trim()))
                            ed_text.setText("0");
                        // In whole-piece mode, a count that is not a multiple of unitConversion is
                        // rounded up. For example, with 6, typing 13 gives 13 / 6 + 1 = 3, so 18;
                        // 12 stays 12.
                        if (isSaleMethodBatch) {// 按整件计算
                            if (Long.parseLong(ed_text.getText().toString().trim()) % unitConversion == 0) {
                                ed_text.setText(ed_text.getText().toString().trim());
                            } else {
                                long count = Long.parseLong(ed_text.getText().toString().trim()) / unitConversion + 1;
                                ed_text.setText(String.valueOf(unitConversion * count));
                            }
                        }
                        // The count is parsed again after any rounding, so the item gets the
                        // rounded value.
                        long count = Long.parseLong(ed_text.getText().toString().trim());
                        item.setCount(count);
                        ed_text.setText(item.getCount() + "");
                        setPriceUI();
                    }
                }
            });
            // Rows without a picture path hide the image view, but the image loader is still
            // called with that path.
            if (TextUtils.isEmpty(item.getImagePic()))
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);
            DisplayImageUtils.displayImage(x.app(), view, MyString.toSelecctImagPath(item.getImagePic(), 500),
                    R.drawable.default_pic_loading, true);
            // Tapping the picture opens ImageDetailShow with a one-item list starting at index 0,
            // flagged as a remote image and not one from local storage.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                    ArrayList<String> showList = new ArrayList<>();
                    showList.add(item.getImagePic());
                    intent.putExtra("thisPicUrl", showList);
                    intent.putExtra("number", 0);
                    intent.putExtra("isSDCard", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
    }

}
