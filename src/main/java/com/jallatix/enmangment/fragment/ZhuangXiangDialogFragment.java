/*
 * Presents a full-screen dialog for editing packing information: length, width, height, shipping
 * weight and packing quantity, with a unit label set through setMetric. Callers pass current
 * values with setData and setMetric before initView runs, since initView copies those fields into
 * the views once. Weight and quantity are cleaned when they lose focus, and a hidden soft keyboard
 * forces that loss of focus. The three dimensions are checked together only on submit, after which
 * setDone passes the five field texts to OnClickSubmmitListener and closes the dialog.
 */
package com.jallatix.enmangment.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommenTextWatcher;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;

import org.xutils.x;

public class ZhuangXiangDialogFragment extends BaseDialogFragment {
    private String length;
    private String width;
    private String height;
    private String shippingWeight;
    private String packingQuantity;
    private String metric;
    private EditText et_length;
    private EditText et_width;
    private EditText et_height;
    private EditText et_weight;
    private EditText et_count;



    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setData(String length, String width, String height, String shippingWeight, String packingQuantity){
        this.length=length;
        this.width=width;
        this.height=height;
        this.shippingWeight=shippingWeight;
        this.packingQuantity=packingQuantity;
    }

    private TextView tv_metric;

    @Override
    protected void initView() {
        TextView title = (TextView) mRootView.findViewById(R.id.layout_top_title);
        title.setText("装箱信息");
        et_length = (EditText) mRootView.findViewById(R.id.et_length);
        et_width = (EditText) mRootView.findViewById(R.id.et_width);
        et_height = (EditText) mRootView.findViewById(R.id.et_height);
        et_weight = (EditText) mRootView.findViewById(R.id.et_weight);
        et_count = (EditText) mRootView.findViewById(R.id.et_count);
        tv_metric = (TextView) mRootView.findViewById(R.id.tv_metric);

        et_length.addTextChangedListener(new CommenTextWatcher(et_length));
        et_width.addTextChangedListener(new CommenTextWatcher(et_width));
        et_height.addTextChangedListener(new CommenTextWatcher(et_height));
        et_weight.addTextChangedListener(new CommenTextWatcher(et_weight, 3));
        et_count.addTextChangedListener(new CommenTextWatcher(et_count, 0));
        TextEditTextView.setListener(getActivity(),
                new TextEditTextView.OnSoftKeyBoardChangeListener() {

                    @Override
                    public void keyBoardShow(int height) {

                    }

                    @Override
                    public void keyBoardHide(int height) {
                        // Clearing focus when the keyboard hides fires the focus listeners below,
                        // so a value left empty or non-positive in weight or quantity is wiped
                        // without the user tapping elsewhere.
                        et_weight.clearFocus();
                        et_count.clearFocus();
                    }
                });

        et_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the weight is kept only if it is a number above zero; "0" or
                // empty text leaves the field blank.
                if (!hasFocus) {
                    if (!checkNumber(et_weight)) {
                        et_weight.setText("");
                    }
                }
            }
        });

        et_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!checkNumber(et_count)) {
                        et_count.setText("");
                    }
                }
            }
        });

        // Filled after the text watchers are attached, so the watchers also see these initial
        // values.
        tv_metric.setText(metric);

        et_length.setText(length);
        et_width.setText(width);
        et_height.setText(height);
        et_weight.setText(shippingWeight);
        et_count.setText(packingQuantity);

        Button selectPropertyDone = (Button) mRootView.findViewById(R.id.btn_submit);
        selectPropertyDone.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setDone();
            }
        });
        
    }

    private void setDone() {
        if (onClickSubmmitListener != null) {
            // Dimensions are optional as a group: all three empty passes, but once any one has
            // text all three must be positive. For example, length "10", width empty and height
            // "5" stops at the width check with a toast, and the dialog stays open.
            if (!TextUtils.isEmpty(et_length.getText().toString()) || !TextUtils.isEmpty(et_width.getText().toString()) || !TextUtils.isEmpty(et_height.getText().toString())) {
                if (!checkNumber(et_length)) {
                    DefaultToast.shortToast(x.app(), "请输入完整的长、宽、高信息。");
                    return;
                }
                if (!checkNumber(et_width)) {
                    DefaultToast.shortToast(x.app(), "请输入完整的长、宽、高信息。");
                    return;
                }
                if (!checkNumber(et_height)) {
                    DefaultToast.shortToast(x.app(), "请输入完整的长、宽、高信息。");
                    return;
                }

            }
            // Weight and quantity are not checked here and are passed as entered, possibly empty;
            // all five values go out as raw strings.
            onClickSubmmitListener.onSubmitClick(et_length.getText().toString(), et_width.getText().toString(), et_height.getText().toString(), et_weight.getText().toString(), et_count.getText().toString());
            getDialog().dismiss();
        } else {
            getDialog().dismiss();
        }
    }

    /**
     * Empty text counts as invalid; otherwise the text is parsed as a float and accepted only
     * above zero, so "0.5" passes while "0" and "-2" do not.
     */
    private boolean checkNumber(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return false;
        } else {
            return !(Float.parseFloat(editText.getText().toString()) <= 0);
        }
    }

    private OnClickSubmmitListener onClickSubmmitListener;

    public void setOnClickSubmmitListener(OnClickSubmmitListener onClickSubmmitListener) {
        this.onClickSubmmitListener = onClickSubmmitListener;
    }

    /**
     * Receives the five raw field texts in the order length, width, height, weight, quantity;
     * without a listener the submit button only closes the dialog.
     */
    public interface OnClickSubmmitListener {
        void onSubmitClick(String length, String width, String height, String shippingWeight, String packingQuantity);
    }


    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_zhuangxiang;
    }


    /**
     * Keeps the dialog full screen after a configuration change by resizing the base class's
     * window again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }


}
