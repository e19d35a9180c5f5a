/*
 * A dialog for entering an optional minimum and maximum price, prefilled from values set before it
 * is built, with a unit label taken from the metric string. On confirm it validates both fields
 * and, if they pass, hands the trimmed strings to the registered listener and dismisses. The top
 * close button dismisses without a callback. The setters must run before initView, which reads
 * startPrice, endPrice and metricStr only once.
 */
package com.jallatix.newmangment.fragment;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.vip.util.EditUtils;

import org.xutils.x;

public class SelectPriceRangeDialogFragment extends BaseDialogFragment {

    private Button price_range_btn;
    public OnDialogPriceListener mPricelistener;
    private EditText minprice;
    private EditText maxprice;
    /**
     * Both prices default to empty, so initView's isEmpty checks work even when the setters are
     * never called.
     */
    private String startPrice = "";
    private String endPrice = "";
    /**
     * metricStr has no default and initView calls isEmpty on it, so setMetricStr must be called
     * before the view is built.
     */
    private String metricStr;
    private TextView daweiText2;

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public void setMetricStr(String metricStr) {
        this.metricStr = metricStr;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_price_range;
    }

    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("价格");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        minprice = mRootView.findViewById(R.id.ed_minprice);
        maxprice = mRootView.findViewById(R.id.ed_maxprice);
        daweiText2 = mRootView.findViewById(R.id.tv_dawei_text2);
        if (startPrice.isEmpty()) {
            minprice.setText("");
        } else {
            minprice.setText(startPrice);
        }

        if (endPrice.isEmpty()) {
            maxprice.setText("");
        } else {
            maxprice.setText(endPrice);
        }

        // An empty metric gives a fixed default unit label; otherwise the metric is appended after
        // the currency prefix.
        if (metricStr.isEmpty()) {
            daweiText2.setText("元/个");
        } else {
            daweiText2.setText("元/" + metricStr);
        }

        minprice.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
        maxprice.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
        price_range_btn = mRootView.findViewById(R.id.price_range_btn);
        price_range_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String minStr = minprice.getText().toString().trim();
                String maxStr = maxprice.getText().toString().trim();
                // Either field may be blank, and a blank bound is passed on as an empty string. A
                // filled field must parse to more than zero, and when both are filled min must be
                // strictly below max. So min 5 with max 5 is rejected, while min 5 with a blank
                // max passes.
                if (!TextUtils.isEmpty(minStr) && Double.parseDouble(minStr) <= 0) {
                    DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                    return;
                } else if (!TextUtils.isEmpty(maxStr) && Double.parseDouble(maxStr) <= 0) {
                    DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                    return;
                } else if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr) && Double.parseDouble(minStr) >= Double.parseDouble(maxStr)) {
                    DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                    return;
                }
                // The listener is optional; the dialog dismisses whether or not one was
                // registered.
                if (mPricelistener != null) {
                    mPricelistener.onDialogPriceClick(minStr, maxStr);
                }
                getDialog().dismiss();
            }
        });
    }

    /**
     * Registers the callback that receives the validated min and max strings, either of which may
     * be empty.
     */
    public void setOnDialogSaleListener(OnDialogPriceListener dialogListener) {
        this.mPricelistener = dialogListener;
    }

    public interface OnDialogPriceListener {
        void onDialogPriceClick(String minPrice, String maxPrice);
    }

}
