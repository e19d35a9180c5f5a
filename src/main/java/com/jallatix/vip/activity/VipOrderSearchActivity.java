/*
 * A search form for seller orders, with text fields, a status pick list, a payment-type pick list
 * and one date picker that serves both the start and end dates. The two pick lists store their
 * chosen codes in typeId and payTypeId. goSearch checks the date order and packs the codes and any
 * filled-in criteria into a Bundle. It then shows a new VipSellerOrderFragment in the container in
 * place of the form. Back is two-level: it first returns from the results to the form, and only
 * then finishes the activity.
 */
package com.jallatix.vip.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.SoftKeyboardTool;
import com.jallatix.vip.fragment.VipSellerOrderFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xutils.x;

public class VipOrderSearchActivity extends MBaseActivity implements View.OnClickListener, OnDateSetListener, TextView.OnEditorActionListener {
    private TimePickerDialog mDialogYearMonthDay;
    private EditText et_order_number, et_pro_number, et_name, et_phone;
    private TextView tv_status, tv_pay_type, start_time_tv, end_time_tv, tv_chongzhi, tv_search;
    private ImageButton top_nav1_back;
    private TextView top_nav1_title;

    /**
     * Order status code sent as "typeid"; 1 is the code of the first status entry and the value
     * the reset button restores.
     */
    private int typeId = 1;

    /**
     * Payment code sent as "payTypeid"; 2 is what the first payment entry maps to in
     * initSelectPayTypeDialog, and the reset value.
     */
    private int payTypeId = 2;

    private AlertDialog dialog;
    //选择支付方式dialog
    private AlertDialog payDialog;

    private FrameLayout fragment_container;
    private LinearLayout ll_bottom, ll_top;
    /**
     * A new instance is made on every search, so each result page carries only the criteria
     * current at that moment.
     */
    private VipSellerOrderFragment sellerOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_order_search);
        fragment_container = (FrameLayout) findViewById(com.jallatix.base.R.id.fragment_container);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);

        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);

        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("订单搜索");

        et_order_number = (EditText) findViewById(R.id.et_order_number);
        et_pro_number = (EditText) findViewById(R.id.et_pro_number);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);

        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay_type.setOnClickListener(this);

        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        start_time_tv.setOnClickListener(this);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        end_time_tv.setOnClickListener(this);

        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
        tv_chongzhi.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        // The picker's lower limit is the fixed date parsed here, while its upper limit and
        // initial selection are both fixed at the moment onCreate runs.
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd").parse("2017-01-01").getTime();
            mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY).setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858")).setThemeColor(Color.parseColor("#fe6c0c")).setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(start).setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(System.currentTimeMillis()).setCallBack(this).build();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both pick-list dialogs are built once here and reused; onClick only shows them.
        initSelectStatusDialog();
        initSelectPayTypeDialog();

        // Each text field gets this activity as its editor listener, so the keyboard's search key
        // runs the same search as the search button.
        et_name.setOnEditorActionListener(this);
        et_order_number.setOnEditorActionListener(this);
        et_phone.setOnEditorActionListener(this);
        et_pro_number.setOnEditorActionListener(this);
    }

    /**
     * The picker is shared by both labels, and the tag passed to show() in onClick tells which
     * label to fill. Milliseconds are divided by 1000 because the helper takes seconds as a
     * string, e.g. 1500000000000 becomes "1500000000".
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (timePickerView.getTag().equals("start_time")) {
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        } else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_type:
                // The null and isShowing checks keep a second tap from showing the dialog again
                // while it is open.
                if (payDialog != null && !payDialog.isShowing()) {
                    payDialog.show(); // 显示对话框
                }
                break;
            case R.id.end_time_tv:
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
                break;
            case R.id.start_time_tv:
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
                break;
            case R.id.tv_status:
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show(); // 显示对话框
                }
                break;
            case R.id.top_nav1_back:
                goBack();
                break;
            case R.id.tv_search:
                goSearch();
                break;
            // Reset restores the placeholder labels and default codes. The placeholder texts must
            // match the strings goSearch compares against, or a placeholder would be sent as a
            // date.
            case R.id.tv_chongzhi:
                et_order_number.setText("");
                et_pro_number.setText("");
                et_name.setText("");
                et_phone.setText("");
                start_time_tv.setText("起始时间");
                end_time_tv.setText("结束时间");
                tv_status.setText("全部");
                tv_pay_type.setText("全部支付方式");
                payTypeId = 2;
                typeId = 1;
                break;
        }
    }

    /**
     * 初始化订单状态选择对话框
     */
    public void initSelectStatusDialog() {
        // The label and code arrays are parallel: the tapped index selects both, e.g. the third
        // item sets the label to clothItems[2] and typeId to 3.
        final String clothItems[] = {"所有订单", "待接单", "待发货", "待收货", "已收货", "已关闭"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请选择订单状态");
        final int typeids[] = {1, 2, 3, 4, 5, 6};
        dialog = builder.setItems(clothItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                tv_status.setText(clothItems[which]);
                typeId = typeids[which];
            }
        }).create();
        // The slide animation is optional; any failure is only printed, so the dialog still works
        // without it.
        Window window = dialog.getWindow();
        try {
            window.setWindowAnimations(R.style.AnimBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化支付方式选择对话框
     */
    public void initSelectPayTypeDialog() {
        final String clothItems[] = {"全部支付方式", "按约定付款", "线上支付"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请选择支付方式");
        // Codes run in reverse of the list order: item 0 gives 2, item 1 gives 1, item 2 gives 0.
        final int typeids[] = {2, 1, 0};
        payDialog = builder.setItems(clothItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                tv_pay_type.setText(clothItems[which]);
                payTypeId = typeids[which];
            }
        }).create();
        Window window = payDialog.getWindow();
        try {
            window.setWindowAnimations(R.style.AnimBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goSearch() {
        // The order check runs only when both labels hold real dates. A negative getTwoDay(end,
        // start) means the end is before the start, so a toast is shown and no search happens. If
        // only one date is set, it is not checked.
        if (!TextUtils.equals(start_time_tv.getText().toString(), "起始时间") && !TextUtils.equals(end_time_tv.getText().toString(), "结束时间") && MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) < 0) {
            DefaultToast.shortToast(x.app(), "请选择正确的时间");
            return;
        }
        // Replacing the container's fragment with a fresh one means earlier results are discarded
        // rather than refreshed.
        sellerOrderFragment = new VipSellerOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeid", typeId);
        // Unlike the status code, the payment code travels as a string.
        bundle.putString("payTypeid", payTypeId + "");
        // Optional keys are added only when non-empty. Order number and phone are taken as typed,
        // while product code and name are trimmed first.
        if (!TextUtils.isEmpty(et_order_number.getText().toString())) {
            bundle.putString("ids", et_order_number.getText().toString());
        }
        if (!TextUtils.isEmpty(et_pro_number.getText().toString().trim())) {
            bundle.putString("goodsCode", et_pro_number.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
            bundle.putString("recipientName", et_name.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
            bundle.putString("recipientMobile", et_phone.getText().toString());
        }
        // A date counts as chosen only when its label no longer equals the placeholder.
        if (!TextUtils.equals(start_time_tv.getText().toString(), "起始时间")) {
            bundle.putString("startDate", start_time_tv.getText().toString());
        }
        if (!TextUtils.equals(end_time_tv.getText().toString(), "结束时间")) {
            bundle.putString("endDate", end_time_tv.getText().toString());
        }
        sellerOrderFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(com.jallatix.base.R.id.fragment_container, sellerOrderFragment).commit();
        // The form is hidden and the results shown; goBack reverses exactly these three visibility
        // changes.
        ll_top.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        fragment_container.setVisibility(View.VISIBLE);
        SoftKeyboardTool.closeKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // The container's visibility tells which level is showing: while results are visible, back
        // restores the form instead of closing the activity.
        if (fragment_container.getVisibility() == View.VISIBLE) {
            ll_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            fragment_container.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action triggers a search. Both paths return false, so the action is not
        // marked as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goSearch();
            SoftKeyboardTool.closeKeyboard(v);
            return false;
        }
        return false;
    }
}
