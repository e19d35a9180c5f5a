/*
 * A bottom-sheet dialog that lists one product's SKUs, lets the user type a quantity for each, and
 * saves the chosen quantities to the pre-order store in YudanDBUtils. The caller first passes the
 * product details and SKU list through sendData(), then shows the fragment; onViewCreated then
 * builds one row per SKU and pre-fills counts already saved for this product. Each count box
 * registers itself in skuMap once it holds numeric text, and every edit recomputes the item count
 * and price totals shown at the bottom. Tapping "添加" checks batch multiples, collects the SKUs
 * with numeric counts, and writes them to the store. Dismissing drops the view and the map, so the
 * next showing rebuilds everything.
 */
package com.jallatix.yudan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.SoftKeyboardTool;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 预单规格弹出框。
 */

public class YudanGuigeDialog extends DialogFragment {
    /**
     * Inflated once per showing and reused by onCreateView until onDismiss clears it.
     */
    private View mainview;
    /**
     * Required purchase multiple when isSaleMethodBatch is true; with the default of 1, every
     * count passes the modulo check.
     */
    private int unitConversion = 1;
    /**
     * Unit label appended after each SKU's stock figure.
     */
    private String metric;

    private String productId;
    private String proName;
    private String proImg;
    private boolean isSaleMethodBatch;

    /**
     * The caller's list, set by sendData(); its beans get their buy numbers overwritten by
     * setBuyNum whenever totals are recomputed or the user submits.
     */
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList = new ArrayList<>();
    /**
     * Rebuilt from scratch on each recompute and submit, in carSkuBoList order, holding only the
     * SKUs whose box currently holds numeric text.
     */
    private List<productModel.DetailBean.ProductPropertySkuBoListBean> submitSkuBoList = new ArrayList<>();
    /**
     * SKU id to its count box; entries are added once the text is numeric and are not removed
     * while the dialog is open, so every reader re-checks the text.
     */
    private Map<Long, EditText> skuMap = new HashMap<Long, EditText>();
    private TextView tv_price;
    private TextView tv_count;
    /**
     * Running totals for the bottom bar; they start from the stored values in refreshBottom and
     * are replaced on every successful recompute.
     */
    private long proCount = 0l;
    private long proPrice = 0l;
    private LinearLayout loading_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view avoids re-inflating while the dialog stays open; onDismiss
        // nulls it so a new layout is built next time.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.yudan_sku_property_layout, container, false);
        }
        return mainview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the rows from the fields set by sendData(), so that call must happen before the
        // fragment is shown.
        setData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing skuMap and the bottom TextViews stops later code from reading boxes from a
        // discarded layout; with tv_count null, onChangeCount does nothing until setData assigns
        // it again.
        mainview = null;
        skuMap.clear();
        tv_count = null;
        tv_price = null;
    }

    /**
     * Only stores the values; nothing is drawn until onViewCreated runs setData().
     */
    public void sendData(String productId, String productName, String proImg, String metric, boolean isSaleMethodBatch, int unitConversion, List<productModel.DetailBean.ProductPropertySkuBoListBean> carSkuBoList) {
        this.productId = productId;
        this.proName = productName;
        this.proImg = proImg;
        this.metric = metric;
        this.isSaleMethodBatch = isSaleMethodBatch;
        this.unitConversion = unitConversion;
        this.carSkuBoList = carSkuBoList;

    }

    private void setData() {
        loading_view = (LinearLayout) mainview.findViewById(R.id.loading_view);
        LinearLayout layout = (LinearLayout) mainview.findViewById(R.id.sku_item_layout);
        final ImageView sku_item_img = (ImageView) mainview.findViewById(R.id.sku_item_img);
        // The large image's tag always holds the URL currently shown, so the viewer opens that
        // image as a one-item list starting at index 0.
        sku_item_img.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), ImageDetailShow.class);
                ArrayList<String> list = new ArrayList<>();
                list.add(sku_item_img.getTag().toString());
                intent.putExtra("thisPicUrl", list);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The tag is set before any click can happen; tapping a SKU name or SKU thumbnail later
        // replaces both the tag and the displayed image.
        sku_item_img.setTag(MyString.toSelecctImagPath(proImg));
        DisplayImageUtils.displayImage(x.app(), sku_item_img, MyString.toSelecctImagPath(proImg), R.drawable.default_pic_loading, true);
        ((TextView) mainview.findViewById(R.id.sku_item_title)).setText(proName);
        ((TextView) mainview.findViewById(R.id.sku_item_feight)).setText("");
        // Each SKU gets its own inflated row; the listeners capture this row's bean and count box,
        // so edits map back to the right SKU id.
        for (int i = 0, size = carSkuBoList.size(); i < size; i++) {
            final productModel.DetailBean.ProductPropertySkuBoListBean bean = carSkuBoList.get(i);
            View childview = View.inflate(getActivity(), R.layout.alterdialog_sku_property_layout_item, null);
            TextView tvSkuName = (TextView) childview.findViewById(R.id.sku_item_layout_property);
            TextView tvSkuPrice = (TextView) childview.findViewById(R.id.sku_item_layout_price);
            TextView tvShopPrice = (TextView) childview.findViewById(R.id.sku_item_layout_vip_price);
            TextView tvSaleNum = (TextView) childview.findViewById(R.id.sku_item_layout_salenum);
            ImageView iv_sku_pic = (ImageView) childview.findViewById(R.id.iv_sku_pic);
            final EditText count = (EditText) childview.findViewById(R.id.sku_item_layout_count);
            // 18 digits always parse as a long, so the watcher and "添加" can read any typed count.
            count.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            // Newlines are removed only from the displayed name; matching against stored entries
            // uses the raw getPropertyValues() string.
            tvSkuName.setText(bean.getPropertyValues().replace("\n", ""));
            tvSkuName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sku_item_img.setTag(MyString.toSelecctImagPath(bean.getPicture()));
                    DisplayImageUtils.displayImage(x.app(), sku_item_img, sku_item_img.getTag().toString(), R.drawable.default_pic_loading, true);
                }
            });
            // A thumbnail appears only when the picture string is longer than 4 characters; the
            // name is then capped at 180dp instead of 220dp to leave room for it.
            if (bean.getPicture() != null && bean.getPicture().length() > 4) {
                iv_sku_pic.setVisibility(View.VISIBLE);
                Glide.with(this).load(MyString.toSelecctImagPath(bean.getPicture())).into(iv_sku_pic);
                iv_sku_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 获取网络图片
                        sku_item_img.setTag(MyString.toSelecctImagPath(bean.getPicture()));
                        DisplayImageUtils.displayImage(x.app(), sku_item_img, MyString.toSelecctImagPath(bean.getPicture()), R.drawable.default_pic_loading, true);
                    }
                });
                tvSkuName.setMaxWidth(DensityUtil.dip2px(x.app(), 180));
            } else {
                tvSkuName.setMaxWidth(DensityUtil.dip2px(x.app(), 220));
            }
            tvSkuPrice.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(bean.getPrice()));
            tvSaleNum.setText(bean.getStock() + metric);
            // Handles the keyboard's Done action or Enter; returning true consumes the event,
            // while false lets other actions keep their default behaviour.
            count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        Logger.getLogger(getClass()).d("setOnEditorActionListener =%s", count.getText().toString());
                        // An empty box shows a toast and keeps focus without touching skuMap.
                        if (count.getText().toString().length() == 0) {
                            DefaultToast.shortToast(x.app(), "输入不能为空");
                            return true;
                        }
                        // Text that does not parse as a long is consumed silently, with no toast
                        // and without closing the keyboard.
                        try {
                            Long.valueOf(count.getText().toString());
                        } catch (NumberFormatException e) {
                            return true;
                        }
                        if (MyString.isNumeric(count.getText().toString())) {
                            skuMap.put(bean.getId(), count);
                        }
                        SoftKeyboardTool.closeKeyboard(getActivity());
                        return true;
                    }
                    return false;
                }
            });
            // Every edit, including the programmatic setText used for pre-filling, registers
            // numeric text in skuMap and recomputes the bottom totals.
            count.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (MyString.isNumeric(count.getText().toString())) {
                        skuMap.put(bean.getId(), count);
                    }
                    onChangeCount();
                }
            });
            // Pre-fills the stored quantity for this exact property string; a stored 0 or no match
            // leaves the box empty.
            long countLong = getCountFromDb(bean.getPropertyValues());
            if (countLong != 0l) {
                count.setText(countLong + "");
            }
            layout.addView(childview);
        }
        tv_count = ((TextView) mainview.findViewById(R.id.tv_count));
        tv_price = ((TextView) mainview.findViewById(R.id.tv_price));
        TextView tvOK = (TextView) mainview.findViewById(R.id.tv_ok);
        tvOK.setText("添加");

        // Validates every numeric count first, so one bad multiple blocks the whole submit; then
        // it rebuilds submitSkuBoList the same way onChangeCount does before saving.
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断编辑框中的商品数量

                for (Map.Entry<Long, EditText> entry : skuMap.entrySet()) {
                    EditText count = entry.getValue();
                    if (MyString.isNumeric(count.getText().toString())) {
                        // Example: with unitConversion 6, a count of 12 passes (12 % 6 = 0), but 8
                        // leaves remainder 2, so the toast names 6 and nothing is saved.
                        if (isSaleMethodBatch && Long.valueOf(count.getText().toString()) % unitConversion != 0) {
                            String str = "必须按" + unitConversion + "的倍数购买！";
                            DefaultToast.shortToast(x.app(), str);
                            return;
                        }
                    }
                }
                submitSkuBoList.clear();
                for (int i = 0, size = carSkuBoList.size(); i < size; i++) {
                    // Walking carSkuBoList instead of skuMap keeps the saved order the same as the
                    // on-screen row order.
                    if (skuMap.get(carSkuBoList.get(i).getId()) != null) {
                        EditText count = skuMap.get(carSkuBoList.get(i).getId());
                        if (MyString.isNumeric(count.getText().toString())) {
                            long buyNum = Long.valueOf(count.getText().toString());
                            carSkuBoList.get(i).setBuyNum(buyNum);
                            submitSkuBoList.add(carSkuBoList.get(i));
                        }
                    }
                    Logger.getLogger(getClass()).d("bean but num =%s", carSkuBoList.get(i).getBuyNum());
                }
                // If no box holds a numeric count, nothing is written and the dialog stays open.
                if (submitSkuBoList.size() == 0) {
                    DefaultToast.shortToast(x.app(), "请先选择购买的产品");
                    return;
                }
                submittoDb();
            }
        });
        refreshBottom();
    }

    /**
     * Recomputes totals from the boxes' current text; on a bad batch multiple it shows the toast
     * and returns, leaving the previous totals on screen.
     */
    private void onChangeCount() {
        // During setData, pre-filling a count fires the watcher before tv_count is assigned; this
        // guard skips that case, and refreshBottom sets the first totals instead.
        if (tv_count == null) {
            return;
        }
        //判断编辑框中的商品数量

        for (Map.Entry<Long, EditText> entry : skuMap.entrySet()) {
            EditText count = entry.getValue();
            if (MyString.isNumeric(count.getText().toString())) {
                if (isSaleMethodBatch && Long.valueOf(count.getText().toString()) % unitConversion != 0) {
                    String str = "必须按" + unitConversion + "的倍数购买！";
                    DefaultToast.shortToast(x.app(), str);
                    return;
                }
            }
        }
        submitSkuBoList.clear();
        for (int i = 0, size = carSkuBoList.size(); i < size; i++) {
            if (skuMap.get(carSkuBoList.get(i).getId()) != null) {
                EditText count = skuMap.get(carSkuBoList.get(i).getId());
                if (MyString.isNumeric(count.getText().toString())) {
                    long buyNum = Long.valueOf(count.getText().toString());
                    carSkuBoList.get(i).setBuyNum(buyNum);
                    submitSkuBoList.add(carSkuBoList.get(i));
                }
            }
            Logger.getLogger(getClass()).d("bean but num =%s", carSkuBoList.get(i).getBuyNum());
        }
        // Example: 2 units at price 1500 plus 3 units at price 200 give proCount 5 and proPrice
        // 2*1500 + 3*200 = 3600, formatted by AmountUtils.changeF2Y.
        proCount = 0;
        proPrice = 0;
        for (int i = 0; i < submitSkuBoList.size(); i++) {
            proCount = proCount + submitSkuBoList.get(i).getBuyNum();
            proPrice = proPrice + submitSkuBoList.get(i).getBuyNum() * submitSkuBoList.get(i).getPrice();
        }
        tv_count.setText(proCount + "件商品,");
        tv_price.setText(AmountUtils.changeF2Y(proPrice));
    }

    /**
     * Reads the stored totals for this product, with index 0 as the count and index 1 as the
     * price; if the list is empty, the current field values are shown unchanged.
     */
    private void refreshBottom() {
        List<Long> list = YudanDBUtils.getProCountAndPrice(productId);
        if (list.size() > 0) {
            proCount = list.get(0);
            proPrice = list.get(1);
        }
        tv_count.setText(proCount + "件商品,");
        tv_price.setText(AmountUtils.changeF2Y(proPrice));
    }

    /**
     * Scans the stored products for this productId, then scans that product's detail entries for
     * an exact property match, and returns its quantity or 0 when nothing matches.
     */
    private long getCountFromDb(String selectedGGStr) {
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> list = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getProductId(), productId)) {
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeanList = list.get(i).getDetailParamBeans();
                    if (detailParamBeanList != null && detailParamBeanList.size() > 0) {
                        for (int j = 0; j < detailParamBeanList.size(); j++) {
                            // The stored property is the raw getPropertyValues() string written by
                            // submittoDb, so the match is exact, including any newlines.
                            if (TextUtils.equals(selectedGGStr, detailParamBeanList.get(j).getProperty())) {
                                return detailParamBeanList.get(j).getQuantity();
                            }
                        }
                    }

                }
            }
        }
        return 0L;
    }

    /**
     * Updates the stored entry when this product already exists, or else creates one; either way
     * the saved detail entries are exactly the current submitSkuBoList.
     */
    private void submittoDb() {
        loading_view.setVisibility(View.VISIBLE);
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> list = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).getProductId(), productId)) {
                    YudanDB.YudanAddedProBean selectedBean = list.get(i);
                    selectedBean.setProductId(productId);
                    selectedBean.setType(2);
                    selectedBean.setProductName(proName);
                    selectedBean.setProductImg(proImg);
                    selectedBean.setSaleMethodBatch(isSaleMethodBatch);
                    selectedBean.setUnitConversion(unitConversion);

                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeanList = selectedBean.getDetailParamBeans();
                    // Clearing before re-adding replaces the product's stored SKUs, so any SKU
                    // left out of this submit is removed from the store.
                    detailParamBeanList.clear();

                    for (int j = 0; j < submitSkuBoList.size(); j++) {
                        YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                        detailParamBean.setQuantity(submitSkuBoList.get(j).getBuyNum());
                        detailParamBean.setUnitPrice(submitSkuBoList.get(j).getPrice());
                        detailParamBean.setProperty(submitSkuBoList.get(j).getPropertyValues());
                        detailParamBean.setProductPic(submitSkuBoList.get(j).getPicture());
                        detailParamBeanList.add(detailParamBean);
                    }
                    // Persists the change made in place to the bean taken from
                    // YudanDBUtils.yudanDB.
                    YudanDBUtils.updatepro();
                }
            }
        } else {
            // New products are built with the same fields as the update branch and stored with
            // addpro.
            YudanDB.YudanAddedProBean selectedBean = new YudanDB.YudanAddedProBean();
            selectedBean.setProductId(productId);
            selectedBean.setType(2);
            selectedBean.setProductName(proName);
            selectedBean.setProductImg(proImg);
            selectedBean.setSaleMethodBatch(isSaleMethodBatch);
            selectedBean.setUnitConversion(unitConversion);

            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeanList = new ArrayList<>();
            for (int i = 0; i < submitSkuBoList.size(); i++) {
                YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
                detailParamBean.setQuantity(submitSkuBoList.get(i).getBuyNum());
                detailParamBean.setUnitPrice(submitSkuBoList.get(i).getPrice());
                detailParamBean.setProperty(submitSkuBoList.get(i).getPropertyValues());
                detailParamBean.setProductPic(submitSkuBoList.get(i).getPicture());
                detailParamBeanList.add(detailParamBean);
            }
            selectedBean.setDetailParamBeans(detailParamBeanList);
            YudanDBUtils.addpro(selectedBean);
        }
        // Dismissing triggers onDismiss, which clears the view cache and skuMap before the toast
        // shows.
        dismiss();
        DefaultToast.shortToast(x.app(), "成功添加到预单");
        loading_view.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        // Window attributes are applied before super.onStart(), which is where DialogFragment
        // shows the dialog.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: on a screen 2000 pixels tall the dialog is 2000*4/5 = 1600 pixels tall, pinned
        // to the bottom edge.
        params.height = ScreenUtils.getScreenHeight(x.app()) * 4 / 5;
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_switch_anim1);
        // Pan mode shifts the window so the focused count box stays above the soft keyboard,
        // instead of resizing the fixed-height dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getDialog().getWindow().setAttributes(params);
        super.onStart();
    }

}
