/*
 * A dialog shows one shipment's receiver name, phone, area and address and asks for a freight
 * amount on a cross-border order. The four setters must run before the view is built, because
 * initView copies their values into the text views once and later calls don't refresh them. Submit
 * checks that the trimmed input is non-empty and positive, then passes the text to the registered
 * listener and dismisses. Cancel and the title-bar back button dismiss with no callback.
 */
package com.jallatix.buyerorder;

import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.vip.util.EditUtils;

import org.xutils.x;

public class EnOrderSetFeightDialogFragment extends BaseDialogFragment {
    private TextView address_name, address_phone, address_info, address_detail;
    private EditText edit_en_set_feight;
    /**
     * These values stay null unless the matching setter is called before initView.
     */
    private String receiverName, receiverMobile, shipArea, receiverAddress;
    private Button btn_en_set_feight_cancle, btn_en_set_feight_submit;

    public void setShipReceiverName(String rName) {
        receiverName = rName;
    }


    public void setShipReceiverMobile(String rMobile) {
        receiverMobile = rMobile;
    }

    public void setShipArea(String rShipArea) {
        shipArea = rShipArea;
    }

    public void setReceiverAddress(String rAddress) {
        receiverAddress = rAddress;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_enorder_set_feitht_dialog_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) mRootView.findViewById(R.id.layout_top_title);
        tvTitle.setText("国际物流费用");
        ImageButton imBackNav1 = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
        imBackNav1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        address_name = (TextView) mRootView.findViewById(R.id.address_name);
        address_phone = (TextView) mRootView.findViewById(R.id.address_phone);
        address_info = (TextView) mRootView.findViewById(R.id.address_info);
        address_detail = (TextView) mRootView.findViewById(R.id.address_detail);
        edit_en_set_feight = (EditText) mRootView.findViewById(R.id.edit_en_set_feight);
        // The filter from EditUtils is applied to every edit, so the submit handler only ever sees
        // text that passed it.
        edit_en_set_feight.setFilters(new InputFilter[]{new EditUtils().setDigits(2)});
        btn_en_set_feight_cancle = (Button) mRootView.findViewById(R.id.btn_en_set_feight_cancle);
        btn_en_set_feight_submit = (Button) mRootView.findViewById(R.id.btn_en_set_feight_submit);
        address_name.setText(receiverName);
        address_phone.setText(receiverMobile);
        address_info.setText(shipArea);
        address_detail.setText(receiverAddress);
        btn_en_set_feight_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        btn_en_set_feight_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text made only of spaces counts as empty and gets the
                // fill-in prompt.
                String s = edit_en_set_feight.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    DefaultToast.shortToast(x.app(), "请填写运费");
                    return;
                }
                // The amount is converted to a long and rejected when zero or negative. The
                // listener still receives the trimmed string, not the converted number.
                if (0 >= AmountUtils.changeY2FByLong(s)) {
                    DefaultToast.shortToast(x.app(), "跨境订单运费不能为0元");
                    return;
                }
                // The listener is optional; without one, valid input just closes the dialog.
                if (mFeightlistener != null) {
                    mFeightlistener.onDialogFeightClick(s);
                }
                getDialog().dismiss();

            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 刷新布局
        super.onConfigurationChanged(newConfig);
        // The full size is reapplied after a configuration
        // change so the dialog keeps filling the screen.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setOnDialogFeightListener(OnDialogFeightListener dialogListener) {
        mFeightlistener = dialogListener;
    }

    /**
     * This field is public, so it can also be assigned directly; it is null until set, and then
     * submit only validates and dismisses.
     */
    public OnDialogFeightListener mFeightlistener;

    /**
     * The callback gets the raw entered text, after validation, just before the dialog is
     * dismissed.
     */
    public interface OnDialogFeightListener {
        void onDialogFeightClick(String feight);
    }

}
