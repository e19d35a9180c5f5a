/*
 * Shows a price-tier dialog titled "原价": a unit label, one sell price, and up to three tier rows,
 * each with a starting count and a price. Callers pass the unit word, the sell price and the tier
 * list through the three setters. initView then reads these fields once and writes them into the
 * views. The setters only store values and never touch views, so they take effect only if called
 * before initView runs. Prices are passed through AmountUtils.changeF2Y before display, and the
 * close button in the top bar dismisses the dialog.
 */
package com.jallatix.miaosha;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.miaosha.bean.MiaoGoodDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Desc: 秒杀-查看原价-弹出框
 */
public class PriceShowDialogFragment extends BaseDialogFragment {

    /**
     * Views for the first tier row (count, unit text, price), plus the header's overall sell price
     * and unit label.
     */
    private TextView tv_miaosha_dialog_first_count,tv_miaosha_dialog_first_text,tv_miaosha_dialog_first_price,tv_miaosha_dialog_sellprice,tv_miaosha_dialog_metric;

    /**
     * Second tier row; it is only filled and shown when the list has at least two entries.
     */
    private TextView tv_miaosha_dialog_second_count,tv_miaosha_dialog_second_text,tv_miaosha_dialog_second_price;

    /**
     * Third tier row; it is only filled and shown when the list has exactly three entries.
     */
    private TextView tv_miaosha_dialog_third_count,tv_miaosha_dialog_third_text,tv_miaosha_dialog_third_price;

    /**
     * Row containers whose visibility initView sets from the tier list size.
     */
    private LinearLayout ll_miaosha_dialog_first_layout,ll_miaosha_dialog_second_layout,ll_miaosha_dialog_third_layout;

    /**
     * Both stay null until their setters are called; initView then leaves the matching views with
     * their layout defaults.
     */
    private String metric,sellPrice;
    /**
     * Starts as an empty list, so a dialog shown without setPriceBeanList fills no rows; the
     * setter may still replace it with null, which initView checks for.
     */
    private List<MiaoGoodDetailBean.PriceBean> priceBeanList = new ArrayList<>();

    /**
     * Unit word appended to the header and to every row label in initView.
     */
    public void setMetric(String metric) {
        this.metric = metric;
    }

    /**
     * Stores the caller's list itself, not a copy, and only its first three entries are ever read.
     */
    public void setPriceBeanList(List<MiaoGoodDetailBean.PriceBean> priceBeanList) {
        this.priceBeanList = priceBeanList;
    }

    /**
     * Kept as a String because AmountUtils.changeF2Y is called with it unchanged.
     */
    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    @Override
    protected int setLayoutId() {
        // The layout must define every id that initView looks up, or findViewById returns null and
        // the casts that follow fail.
        return R.layout.fragment_dialog_price_show;
    }



    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("原价");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            // Dismisses through getDialog(), so the fragment must be showing as a dialog when the
            // button is pressed.
            @Override
            public void onMultiClick(View v) {
                PriceShowDialogFragment.this.getDialog().dismiss();
            }
        });

        ll_miaosha_dialog_first_layout = (LinearLayout) mRootView.findViewById(R.id.ll_miaosha_dialog_first_layout);
        ll_miaosha_dialog_second_layout = (LinearLayout) mRootView.findViewById(R.id.ll_miaosha_dialog_second_layout);
        ll_miaosha_dialog_third_layout = (LinearLayout) mRootView.findViewById(R.id.ll_miaosha_dialog_third_layout);
        tv_miaosha_dialog_sellprice = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_sellprice);
        tv_miaosha_dialog_metric = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_metric);
        tv_miaosha_dialog_first_count = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_first_count);
        tv_miaosha_dialog_first_text = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_first_text);
        tv_miaosha_dialog_first_price = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_first_price);
        tv_miaosha_dialog_second_count = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_second_count);
        tv_miaosha_dialog_second_text = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_second_text);
        tv_miaosha_dialog_second_price = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_second_price);
        tv_miaosha_dialog_third_count = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_third_count);
        tv_miaosha_dialog_third_text = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_third_text);
        tv_miaosha_dialog_third_price = (TextView) mRootView.findViewById(R.id.tv_miaosha_dialog_third_price);
        // For a null or empty metric, the header and all three row labels keep the text from the
        // layout. For metric "件", the header reads "单价(元/件)" and each row reads "件以上".
        if (!TextUtils.isEmpty(metric)){
            tv_miaosha_dialog_metric.setText("单价(元/"+metric+")");
            tv_miaosha_dialog_first_text.setText(metric+"以上");
            tv_miaosha_dialog_second_text.setText(metric+"以上");
            tv_miaosha_dialog_third_text.setText(metric+"以上");
        }
        // A null or empty sellPrice leaves the header price as the layout defines it.
        if (!TextUtils.isEmpty(sellPrice)){
            tv_miaosha_dialog_sellprice.setText(AmountUtils.changeF2Y(sellPrice));
        }

        // The row count follows the list size. Size 1 shows row one, size 2 shows rows one and
        // two, and size 3 shows all three. Any other size, including 0, matches no branch, so no
        // row is filled and visibilities stay as the layout set them. For example, two tiers with
        // start numbers 10 and 50 fill and show the first two rows and hide the third.
        if (priceBeanList!=null){
            if (1==priceBeanList.size()){
                // Concatenating with "" turns the start number into text before it is set.
                tv_miaosha_dialog_first_count.setText(""+priceBeanList.get(0).getStartNumber());
                tv_miaosha_dialog_first_price.setText(AmountUtils.changeF2Y(priceBeanList.get(0).getSellPrice()));
                ll_miaosha_dialog_first_layout.setVisibility(View.VISIBLE);
                ll_miaosha_dialog_second_layout.setVisibility(View.GONE);
                ll_miaosha_dialog_third_layout.setVisibility(View.GONE);
            }else if (2==priceBeanList.size()){
                tv_miaosha_dialog_first_count.setText(""+priceBeanList.get(0).getStartNumber());
                tv_miaosha_dialog_first_price.setText(AmountUtils.changeF2Y(priceBeanList.get(0).getSellPrice()));

                tv_miaosha_dialog_second_count.setText(""+priceBeanList.get(1).getStartNumber());
                tv_miaosha_dialog_second_price.setText(AmountUtils.changeF2Y(priceBeanList.get(1).getSellPrice()));
                ll_miaosha_dialog_first_layout.setVisibility(View.VISIBLE);
                ll_miaosha_dialog_second_layout.setVisibility(View.VISIBLE);
                ll_miaosha_dialog_third_layout.setVisibility(View.GONE);
            }else if (3==priceBeanList.size()){
                tv_miaosha_dialog_first_count.setText(""+priceBeanList.get(0).getStartNumber());
                tv_miaosha_dialog_first_price.setText(AmountUtils.changeF2Y(priceBeanList.get(0).getSellPrice()));

                tv_miaosha_dialog_second_count.setText(""+priceBeanList.get(1).getStartNumber());
                tv_miaosha_dialog_second_price.setText(AmountUtils.changeF2Y(priceBeanList.get(1).getSellPrice()));

                tv_miaosha_dialog_third_count.setText(""+priceBeanList.get(2).getStartNumber());
                tv_miaosha_dialog_third_price.setText(AmountUtils.changeF2Y(priceBeanList.get(2).getSellPrice()));
                ll_miaosha_dialog_first_layout.setVisibility(View.VISIBLE);
                ll_miaosha_dialog_second_layout.setVisibility(View.VISIBLE);
                ll_miaosha_dialog_third_layout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Left empty; all view setup and data binding happen in initView.
     */
    @Override
    protected void initData() {

    }
}
