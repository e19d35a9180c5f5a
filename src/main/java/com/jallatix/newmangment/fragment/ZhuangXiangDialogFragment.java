/*
 * Shows a dialog for editing length, width, height, weight and count, then passes the five strings
 * back to a caller-supplied listener. The caller sets the metric label, initial values and
 * listener before the view is built, because initView copies the stored fields into the views
 * once. Focus-loss checks on weight and count empty them when they are not positive. On submit,
 * setDone checks the dimensions as a group before calling the listener and dismissing.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommenTextWatcher;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;

import org.xutils.x;

public class ZhuangXiangDialogFragment extends BaseDialogFragment {

    private EditText et_length, et_width, et_height, et_weight, et_count;

    /**
     * Hold the caller's values until initView writes them into the views; later changes to these
     * fields do not reach the screen.
     */
    private String metric, length, width, height, shippingWeight, packingQuantity;
    private TextView tv_metric;

    public void setMetric(String metric) {
        this.metric = metric;
    }

    /**
     * Only stores the strings; they are shown only if this runs before initView.
     */
    public void setData(String length, String width, String height, String shippingWeight,
                        String packingQuantity) {
        this.length = length;
        this.width = width;
        this.height = height;
        this.shippingWeight = shippingWeight;
        this.packingQuantity = packingQuantity;
    }


    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("装箱信息");
        ((ImageButton)mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        et_length = (EditText) mRootView.findViewById(R.id.et_length);
        et_width = (EditText) mRootView.findViewById(R.id.et_width);
        et_height = (EditText) mRootView.findViewById(R.id.et_height);
        et_weight = (EditText) mRootView.findViewById(R.id.et_weight);
        et_count = (EditText) mRootView.findViewById(R.id.et_count);
        tv_metric = (TextView) mRootView.findViewById(R.id.tv_metric);

        et_length.addTextChangedListener(new CommenTextWatcher(et_length));
        et_width.addTextChangedListener(new CommenTextWatcher(et_width));
        et_height.addTextChangedListener(new CommenTextWatcher(et_height));
        // Weight and count get their watchers built with an extra argument (3 and 0), unlike the
        // three dimension fields.
        et_weight.addTextChangedListener(new CommenTextWatcher(et_weight, 3));
        et_count.addTextChangedListener(new CommenTextWatcher(et_count, 0));

        // Hiding the keyboard clears focus from weight and count, which fires their focus
        // listeners below, so a value left as "0" is emptied even if the user never taps another
        // field.
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                et_weight.clearFocus();
                et_count.clearFocus();
            }

            @Override
            public void keyBoardShow(int height) {
            }
        });
        et_weight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only on losing focus: an empty or non-positive entry such as "0" or "-2" is
                // replaced by an empty string.
                if (!hasFocus)
                    if (!checkNumber(et_weight)) {
                        et_weight.setText("");
                    }
            }
        });
        et_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    if (!checkNumber(et_count)) {
                        et_count.setText("");
                    }
            }
        });

        tv_metric.setText(metric);
        et_length.setText(length);
        et_width.setText(width);
        et_height.setText(height);
        et_weight.setText(shippingWeight);
        et_count.setText(packingQuantity);

        //提交数据
        ((Button) mRootView.findViewById(R.id.btn_submit)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setDone();
            }
        });
    }

    /**
     * With no listener the dialog simply closes. Otherwise the dimensions are all-or-nothing: if
     * any of length, width or height has text, all three must be positive, so "10", "", "" shows
     * the toast and keeps the dialog open, while all three empty passes. Weight and count are not
     * checked here.
     */
    private void setDone() {
        if (onClickSubmmitListener != null) {
            if (!TextUtils.isEmpty(et_length.getText().toString()) || !TextUtils.isEmpty(et_width.getText().toString())
                    ||!TextUtils.isEmpty(et_height.getText().toString())) {
                if (!checkNumber(et_length)) {
                    DefaultToast.shortToast(x.app(), "请输入完整的长、宽、高信息。");
                    return;
                } else if (!checkNumber(et_width)) {
                    DefaultToast.shortToast(x.app(), "请输入完整的长、宽、高信息。");
                    return;
                } else if (!checkNumber(et_height)) {
                    DefaultToast.shortToast(x.app(), "请输入完整的长、宽、高信息。");
                    return;
                }
            }
            // Sends the raw text, so empty strings reach the listener when fields were left blank.
            onClickSubmmitListener.onSubmitClick(et_length.getText().toString(), et_width.getText().toString(),
                    et_height.getText().toString(), et_weight.getText().toString(), et_count.getText().toString());
            getDialog().dismiss();
        } else {
            getDialog().dismiss();
        }
    }

    /**
     * Empty text fails first; otherwise the text is parsed as a float and must be greater than
     * zero, so "0.0" fails and "0.5" passes.
     */
    private boolean checkNumber(EditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return false;
        } else if (Float.parseFloat(editText.getText().toString()) <= 0) {
            return false;
        }
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_zhuangxiang;
    }

    private OnClickSubmmitListener onClickSubmmitListener;

    public void setOnClickSubmmitListener(OnClickSubmmitListener onClickSubmmitListener) {
        this.onClickSubmmitListener = onClickSubmmitListener;
    }

    public interface OnClickSubmmitListener {
        void onSubmitClick(String length, String width, String height, String shippingWeight,
                           String packingQuantity);
    }

    //横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies full-screen width and height to the dialog window after a rotation.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
