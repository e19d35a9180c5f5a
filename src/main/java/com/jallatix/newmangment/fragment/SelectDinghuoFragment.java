/*
 * A dialog for ordering terms: minimum and maximum quantity plus a delivery-date value, prefilled
 * from an OrderStockBean set before it opens. The bean's metric labels the quantity fields. On
 * pause the field text is packed into a new bean, handed to the host activity and sent as a string
 * to the listener.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.newmangment.UploadProNewActivity;
import com.jallatix.newmangment.bean.OrderStockBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.OnMultiClickListener;

public class SelectDinghuoFragment extends BaseDialogFragment {

    private Button submitBtn;
    /**
     * Supplied before showing; replaced on each pause by a bean built from the current field text.
     */
    private OrderStockBean orderStockBean;
    private EditText orderStockMinQuantityEdit;
    private EditText orderStockMaxQuantityEdit;
    private EditText orderStockDeliveryDateEdit;
    private TextView MetricTv;
    private TextView MetricTv1;

    public void setOrderStockBean(OrderStockBean orderStockBean) {
        this.orderStockBean = orderStockBean;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_dinghuo;
    }

    @Override
    protected void initView() {
        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("订货说明");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        submitBtn = (Button) mRootView.findViewById(R.id.dinghuo_wancheng_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        orderStockMinQuantityEdit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_count);
        orderStockMaxQuantityEdit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_price);
        orderStockDeliveryDateEdit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_1_edit_count);
        MetricTv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_0_count_tv);
        MetricTv1 = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_0_price_tv);
        // With no bean set, the fields and labels keep their layout defaults.
        if (orderStockBean!=null){
            orderStockMinQuantityEdit.setText(orderStockBean.getOrderStockMinQuantity());
            orderStockMaxQuantityEdit.setText(orderStockBean.getOrderStockMaxQuantity());
            orderStockDeliveryDateEdit.setText(orderStockBean.getOrderStockDeliveryDate());
            // A metric value X gives the label "X起订，最多可订", and the second label shows X alone.
            MetricTv.setText(orderStockBean.getMetric()+"起订，最多可订");
            MetricTv1.setText(orderStockBean.getMetric());
        }
    }

    /**
     * Results are saved on every pause, not only on Done, since both buttons just dismiss. The
     * metric is read from the bean when one is set. The host must be
     * UploadProNewActivity, because of the cast.
     */
    @Override
    public void onPause() {
        // Relies on the fields looked up in initView, so the view must have been built before the
        // first pause.
        super.onPause();
        // The fields are read before anything is passed on, so the host and listener see what is
        // typed now. The metric is carried over from the previous bean, or is null if there was
        // none.
        setOrderStockBean(new OrderStockBean(orderStockMinQuantityEdit.getText().toString(),orderStockMaxQuantityEdit.getText().toString(),orderStockDeliveryDateEdit.getText().toString(),orderStockBean != null ? orderStockBean.getMetric() : null));
        ((UploadProNewActivity)getActivity()).setOrderStockBean(orderStockBean);
        // The listener gets the bean's toString form, not the bean itself.
        if (mlistener!=null){
            mlistener.onDialogClick(orderStockBean.toString());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog fills the screen again after rotation.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
    }
}
