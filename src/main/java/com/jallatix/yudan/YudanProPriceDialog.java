/*
 * Shows a bottom dialog for adding one product to the pre-order, with up to three price tiers and
 * a quantity field driven by typing and by minus and plus buttons. The caller hands over product
 * data through sendData before the dialog is shown. onViewCreated then runs setData, which fills
 * the views, presets the quantity, and wires the handlers. Each quantity change recomputes the
 * count and total shown at the bottom through YudanDBUtils.getUnitPrice. The "添加" button validates
 * the quantity and rounds it in batch mode, and submittoDb then writes the product into the
 * YudanDBUtils store and closes the dialog.
 */
package com.jallatix.yudan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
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
 * 规格对话框
 */
public class YudanProPriceDialog extends DialogFragment {

    private View mainview;
    private String productId;
    private String productName;
    private String proImg;
    private EditText edt;
    private TextView tv_count, tv_price;
    /**
     * Extra text appended to the lowest tier's start-quantity label.
     */
    private String saleString;
    private String metric;
    private long stock;
    private boolean isSaleMethodBatch;
    /**
     * Step for the minus and plus buttons, and the multiple required in batch mode.
     */
    private int unitConversion = 1;
    private LinearLayout loading_view;
    /**
     * Price tiers; the last entry holds the minimum purchase quantity, and at most three entries
     * are shown.
     */
    private List<productModel.SdiProductsPriceListBean> productsPriceList;
    private long proCount = 0;//添加的商品件数
    private long proPrice = 0;//添加的商品总价(分)


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused until onDismiss clears it.
        if (mainview == null)
            mainview = inflater.inflate(R.layout.yudan_property_layout, container, false);
        return mainview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-created by the system (e.g. after a rotation) without sendData, it has no product to
        // show and closes.
        if (productsPriceList == null) {
            dismiss();
            return;
        }
        setData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the view makes the next show inflate a fresh layout instead of reusing one with
        // old values.
        mainview = null;
    }

    /**
     * 传递商品信息
     */
    public void sendData(String productId, String productName, String thisPictureUrl, String priceString, String metric,
                         long goodsNum, boolean isSaleMethodBatch, int unitConversion, List<productModel.SdiProductsPriceListBean> productsPriceList) {
        // Only stores the values; onViewCreated reads them, so this call has to come before the
        // dialog is shown.
        this.productId = productId;
        this.productName = productName;
        proImg = thisPictureUrl;
        this.saleString = priceString;
        this.metric = metric;
        this.stock = goodsNum;
        this.isSaleMethodBatch = isSaleMethodBatch;
        this.unitConversion = unitConversion;
        this.productsPriceList = productsPriceList;
    }

    /**
     * Finds and fills the views, presets the quantity, attaches the handlers, and finishes by
     * refreshing the bottom summary.
     */
    private void setData() {
        loading_view = (LinearLayout) mainview.findViewById(R.id.loading_view);
        ImageView pro_img = (ImageView) mainview.findViewById(R.id.com_jallatix_property_layout_pro_img);
        DisplayImageUtils.displayImage(x.app(), pro_img, MyString.toSelecctImagPath(proImg, 500), R.drawable.default_pic_loading, true);
        pro_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //查看大图
                Intent intent = new Intent(x.app(), ImageDetailShow.class);
                // The image viewer takes a list of URLs plus a start index; here the list holds
                // only this product's picture, at position 0.
                ArrayList<String> url = new ArrayList<>();
                url.add(proImg);
                intent.putExtra("thisPicUrl", url);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        TextView property_top_big_price = (TextView) mainview.findViewById(R.id.property_top_big_price);
        TextView property_top_middle_price = (TextView) mainview.findViewById(R.id.property_top_middle_price);
        TextView property_top_min_price = (TextView) mainview.findViewById(R.id.property_top_min_price);
        TextView property_top_min_count = (TextView) mainview.findViewById(R.id.property_top_min_count);
        TextView property_top_middle_count = (TextView) mainview.findViewById(R.id.property_top_middle_count);
        TextView property_top_big_count = (TextView) mainview.findViewById(R.id.property_top_big_count);

        TextView kucun = (TextView) mainview.findViewById(R.id.com_jallatix_property_layout_pro_kucun);
        final TextView shopcar_count = (TextView) mainview.findViewById(R.id.com_jallatix_property_layout_shopcar_count);
        edt = (EditText) mainview.findViewById(R.id.com_jallatix_property_layout_count);

        long minNum = 1;//起购数量

        // Lists of size 3, 2 or 1 fill that many rows from the bottom row up and hide the rest.
        // Any other size leaves minNum at 1 and keeps the layout's default texts.
        if (productsPriceList.size() == 3) {
            minNum = productsPriceList.get(2).getStartNumber();
            property_top_min_price.setText("¥" + AmountUtils.changeF2Y(productsPriceList.get(2).getSellPrice()));
            property_top_min_count.setText(productsPriceList.get(2).getStartNumber() + metric + "起购");

            property_top_middle_price.setText("¥" + AmountUtils.changeF2Y(productsPriceList.get(1).getSellPrice()));
            property_top_middle_count.setText(productsPriceList.get(1).getStartNumber() + metric + "起购");

            property_top_big_price.setText("¥" + AmountUtils.changeF2Y(productsPriceList.get(0).getSellPrice()));
            property_top_big_count.setText(productsPriceList.get(0).getStartNumber() + metric + "起购");
        } else if (productsPriceList.size() == 2) {
            minNum = productsPriceList.get(1).getStartNumber();
            property_top_min_price.setText("¥" + AmountUtils.changeF2Y(productsPriceList.get(1).getSellPrice()));
            property_top_min_count.setText(productsPriceList.get(1).getStartNumber() + metric + "起购");

            property_top_middle_price.setText("¥" + AmountUtils.changeF2Y(productsPriceList.get(0).getSellPrice()));
            property_top_middle_count.setText(productsPriceList.get(0).getStartNumber() + metric + "起购");

            property_top_big_price.setVisibility(View.GONE);
            property_top_big_count.setVisibility(View.GONE);
        } else if (productsPriceList.size() == 1) {
            minNum = productsPriceList.get(0).getStartNumber();
            property_top_min_price.setText("¥" + AmountUtils.changeF2Y(productsPriceList.get(0).getSellPrice()));
            property_top_min_count.setText(productsPriceList.get(0).getStartNumber() + metric + "起购");

            property_top_middle_price.setVisibility(View.GONE);
            property_top_middle_count.setVisibility(View.GONE);
            property_top_big_price.setVisibility(View.GONE);
            property_top_big_count.setVisibility(View.GONE);
        }


        // The sale text is added after the branch above, because each branch overwrites this
        // label.
        property_top_min_count.setText(property_top_min_count.getText().toString() + saleString);
        kucun.setText("可售数量:" + stock);
        //判断按批发购买还是按件购买
        if (isSaleMethodBatch) {
            // Rounds minNum up to a whole multiple; minNum 25 with unitConversion 12 gives 25 / 12
            // = 2, plus 1 for the remainder, so 3 * 12 = 36. A minNum of 24 stays 24.
            edt.setText("" + (minNum / unitConversion + (minNum % unitConversion == 0 ? 0 : 1)) * unitConversion);
        } else {
            edt.setText("" + minNum);
        }
        //查看购物车是否已经添加这个商品
        long count = getCountFromDb();
        // A quantity already saved for this product replaces the default; a saved 0 is treated as
        // nothing saved.
        if (count != 0) {
            edt.setText("" + count);
        }

        // fromHtml is used so the font tag colors the current quantity.
        shopcar_count.setText(Html.fromHtml("购买数量:<font color='#FE6C0C'>当前购买数量为" + edt.getText().toString() + metric + "</font>"));
        edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is shown as 0; onChangeCount likewise counts it as 0.
                String num = edt.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    shopcar_count.setText(Html.fromHtml("购买数量:<font color='#FE6C0C'>当前购买数量为" + 0 + metric + "</font>"));
                } else {
                    shopcar_count.setText(Html.fromHtml("购买数量:<font color='#FE6C0C'>当前购买数量为" + num + metric + "</font>"));
                }
                onChangeCount();
            }
        });

        Button add = (Button) mainview.findViewById(R.id.com_jallatix_property_layout_add);
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field jumps to one unit, not to the current value plus one unit.
                if (TextUtils.isEmpty(edt.getText().toString())) {
                    edt.setText(1 * unitConversion + "");
                } else if (edt.getText().toString().length() == 0) {
                    edt.setText(1 * unitConversion + "");

                } else {
                    // Example: 120 with unitConversion 10 becomes 130. A result above 999999
                    // leaves the field unchanged.
                    long num = (Long.valueOf(edt.getText().toString()) + 1 * unitConversion);
                    if (num > 999999) {
                        return;
                    }
                    edt.setText(num + "");
                }
                onChangeCount();
            }
        });
        Button del = (Button) mainview.findViewById(R.id.com_jallatix_property_layout_del);
        del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String numStr = edt.getText().toString();
                if (TextUtils.isEmpty(numStr)) {
                    return;
                }
                long num = Long.valueOf(numStr);
                // Empty and zero fields are left as they are.
                if (num == 0) {
                    return;
                }
                // Never goes below one unit; with unitConversion 10, a value of 25 becomes 15, and
                // a value of 15 becomes max(5, 10) = 10.
                edt.setText((Math.max(num - 1 * unitConversion, 1 * unitConversion)) + "");
                onChangeCount();
            }
        });
        tv_count = (TextView) mainview.findViewById(R.id.tv_count);
        tv_price = (TextView) mainview.findViewById(R.id.tv_price);
        TextView tv_ok = (TextView) mainview.findViewById(R.id.tv_ok);
        tv_ok.setText("添加");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String string = edt.getText().toString();
                // Only "0" and an empty field are refused here; other values go on to the batch
                // check.
                if (string.equals("0") || string.equals("")) {
                    DefaultToast.shortToast(x.app(), "数量不能小于0");
                } else {
                    long finalCount = Integer.parseInt(string);
                    // 判断按件还是批发购买
                    if (isSaleMethodBatch) {
                        //如果不能被整除
                        if ((finalCount % unitConversion != 0)) {
                            // Rounds up to a count of units. For 25 with unitConversion 12 this
                            // gives 3, and the field shows 36. The method returns without saving,
                            // so the user has to confirm the rounded value with a second tap.
                            finalCount = finalCount / unitConversion + (finalCount % unitConversion == 0 ? 0 : 1);

                            DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
                            edt.setText("" + (finalCount * unitConversion));
                            return;
                        }
                    }
                    // In batch mode this point is reached only with an exact multiple, so the
                    // saved quantity is always a multiple of unitConversion.
                    submittoDb(finalCount);
                }
            }
        });
        refreshBottom();
    }


    //数量变化
    private void onChangeCount() {
        // An empty field counts as 0 items and gives a total of 0.
        if (TextUtils.isEmpty(edt.getText().toString())) {
            proCount = 0;
        } else {
            proCount = Long.valueOf(edt.getText().toString());
        }
        tv_count.setText(proCount + "件商品,");
        // The unit price depends on the quantity, because getUnitPrice picks it from the tier
        // list. The total is in fen; for example, 4 items at 300 give 1200, which changeF2Y
        // formats.
        proPrice = YudanDBUtils.getUnitPrice(proCount, productsPriceList) * proCount;

        tv_price.setText(AmountUtils.changeF2Y(proPrice));
    }

    /**
     * 底部刷新
     */
    private void refreshBottom() {
        // A product that is already saved shows its stored count and total instead of the values
        // computed from the field.
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<Long> list = YudanDBUtils.getProCountAndPrice(productId);
            // Index 0 is read as the count and index 1 as the total; an empty list keeps the
            // current field values.
            if (list.size() > 0) {
                proCount = list.get(0);
                proPrice = list.get(1);
            }
            tv_count.setText(proCount + "件商品,");
            tv_price.setText(AmountUtils.changeF2Y(proPrice));
        } else {
            onChangeCount();
        }
    }

    /**
     * 获取购物车中这个商品某个规格的 已添加
     */
    private long getCountFromDb() {
        // Returns the quantity of the first detail of the first matching entry, or 0 when the
        // product is not saved or has no details.
        if (YudanDBUtils.isHaveThisProduct(productId)) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBeans.get(i).getDetailParamBeans();
                    if (detailParamBeans != null && detailParamBeans.size() > 0) {
                        return detailParamBeans.get(0).getQuantity();
                    }
                }
            }
        }
        return 0;
    }

    private void submittoDb(long finalCount) {
        // The loading view is shown and hidden within this same synchronous call.
        loading_view.setVisibility(View.VISIBLE);
        boolean isHavePro = YudanDBUtils.isHaveThisProduct(productId);
        // The unit price is worked out once for the final quantity and stored with each detail
        // line.
        long unitPrice = YudanDBUtils.getUnitPrice(finalCount, productsPriceList);

        // Every stored entry whose productId matches is overwritten, each detail gets the same
        // quantity and price, and each match is persisted by its own updatepro call.
        if (isHavePro) {
            List<YudanDB.YudanAddedProBean> yudanAddedProBeans = YudanDBUtils.yudanDB.getYudanAddedProBeans();
            for (int i = 0; i < yudanAddedProBeans.size(); i++) {
                if (TextUtils.equals(yudanAddedProBeans.get(i).getProductId(), productId)) {
                    YudanDB.YudanAddedProBean yudanAddedProBean = yudanAddedProBeans.get(i);

                    yudanAddedProBean.setProductId(productId);
                    yudanAddedProBean.setType(1);
                    yudanAddedProBean.setProductName(productName);
                    yudanAddedProBean.setProductImg(proImg);
                    yudanAddedProBean.setSaleMethodBatch(isSaleMethodBatch);
                    yudanAddedProBean.setUnitConversion(unitConversion);
                    yudanAddedProBean.setPriceListBeans(productsPriceList);

                    List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = yudanAddedProBean.getDetailParamBeans();
                    for (int j = 0; j < detailParamBeans.size(); j++) {
                        detailParamBeans.get(j).setQuantity(finalCount);
                        detailParamBeans.get(j).setUnitPrice(unitPrice);
                        detailParamBeans.get(j).setProperty("");
                        detailParamBeans.get(j).setProductPic("");
                    }
                    YudanDBUtils.updatepro();
                }
            }
        } else {
            // A new entry gets exactly one detail line, with an empty property and picture.
            YudanDB.YudanAddedProBean item = new YudanDB.YudanAddedProBean();
            item.setProductId(productId);
            item.setType(1);
            item.setProductName(productName);
            item.setProductImg(proImg);
            item.setSaleMethodBatch(isSaleMethodBatch);
            item.setUnitConversion(unitConversion);
            item.setPriceListBeans(productsPriceList);

            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans = new ArrayList<>();
            YudanDB.YudanAddedProBean.DetailParamBean detailParamBean = new YudanDB.YudanAddedProBean.DetailParamBean();
            detailParamBean.setProductPic("");
            detailParamBean.setUnitPrice(unitPrice);
            detailParamBean.setQuantity(finalCount);
            detailParamBean.setProperty("");
            detailParamBeans.add(detailParamBean);
            item.setDetailParamBeans(detailParamBeans);
            YudanDBUtils.addpro(item);
        }
        // Closes the dialog right after the write; onDismiss then drops the cached view.
        dismiss();
        DefaultToast.shortToast(x.app(), "成功添加到预单");
        loading_view.setVisibility(View.GONE);
    }


    @Override
    public void onStart() {
        // The window attributes are changed before super.onStart, so the dialog is shown with this
        // size.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Four fifths of the screen height; for example, a 2000 px screen gives a 1600 px dialog,
        // placed at the bottom by the gravity set below.
        params.height = ScreenUtils.getScreenHeight(x.app()) * 4 / 5;
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.map_switch_anim1);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getDialog().getWindow().setAttributes(params);
        super.onStart();
    }
}
