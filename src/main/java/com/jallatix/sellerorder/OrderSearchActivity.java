/*
 * Collects order search criteria (order ids, product name or id, goods code, recipient name and
 * phone, status, date range) and shows the results by placing a SellerOrderFragment, configured
 * through a Bundle of those criteria, into fragment_container. The form and the results share one
 * screen: goSearch hides ll_top and ll_bottom and shows the container, and goBack either reverses
 * that or finishes. When started with the "where" extra equal to "visitor_pay", onCreate skips the
 * form and shows the fragment filtered by the customer's user id at once. The status dialog sets
 * typeId, and the date picker writes dates into two labels whose placeholder texts mark "no date
 * chosen".
 */
package com.jallatix.sellerorder;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xutils.x;

public class OrderSearchActivity extends MBaseActivity implements View.OnClickListener, OnDateSetListener, TextView.OnEditorActionListener {

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private EditText et_order_number;//订单编号
    private EditText et_pro_title_id;//商品名称id
    private EditText et_pro_number;
    private EditText et_name;//收货人姓名
    private EditText et_phone;//收货人电话
    private TextView tv_status, start_time_tv;
    private TextView end_time_tv, tv_chongzhi, tv_search;
    private AlertDialog dialog;
    /**
     * Status code sent to the fragment as "typeid"; 1 belongs to the "全部" entry, which reset
     * restores.
     */
    private int typeId = 1;
    private LinearLayout ll_bottom, ll_top;
    private FrameLayout fragment_container;
    private SellerOrderFragment sellerOrderFragment;
    /**
     * One picker serves both date labels; the tag given to show() is what onDateSet reads to
     * decide which label to fill.
     */
    private TimePickerDialog mDialogYearMonthDay;

    /**
     * True only for the "visitor_pay" entry; it makes goBack finish the activity instead of
     * returning to the hidden form.
     */
    private boolean fromCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        fragment_container = findViewById(com.jallatix.base.R.id.fragment_container);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_top = findViewById(R.id.ll_top);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("订单搜索");
        et_order_number = findViewById(R.id.et_order_number);
        et_pro_title_id = findViewById(R.id.et_pro_title_id);
        et_pro_number = findViewById(R.id.et_pro_number);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status.setOnClickListener(this);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        start_time_tv.setOnClickListener(this);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        end_time_tv.setOnClickListener(this);
        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
        tv_chongzhi.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        try {
            // The picker allows dates from 2017-01-01 up to the moment onCreate ran, since both
            // the maximum and the initial value are read here once.
            long start_time = new SimpleDateFormat("yyyy-MM-dd").parse("2017-01-01").getTime();
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(start_time)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setCallBack(this)
                    .build();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        initSelectStatusDialog();
        // Pressing the search key in any of the five fields runs the same search as the search
        // button.
        et_name.setOnEditorActionListener(this);
        et_order_number.setOnEditorActionListener(this);
        et_phone.setOnEditorActionListener(this);
        et_pro_number.setOnEditorActionListener(this);
        et_pro_title_id.setOnEditorActionListener(this);

        fromCustomer = TextUtils.equals("visitor_pay", getIntent().getStringExtra("where"));
        if (fromCustomer) {
            String customerUserId = getIntent().getStringExtra("customer_userId");
            // In this mode the fragment gets typeid 1 plus the customer id, and no other criteria
            // from the form.
            sellerOrderFragment = new SellerOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("typeid", typeId);//订单类型全部
            bundle.putString("customer_userId", customerUserId);//客户id customer_userId
            sellerOrderFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(com.jallatix.base.R.id.fragment_container, sellerOrderFragment).commit();
            ll_top.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            fragment_container.setVisibility(View.VISIBLE);
            SoftKeyboardTool.closeKeyboard(this);
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        // The picker reports milliseconds but the label text is built from seconds; for example
        // 1500000000000 ms is passed on as "1500000000".
        if (timePickerView.getTag().equals("start_time")) {
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        } else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nav1_back:
                goBack();
                break;
            case R.id.tv_status:
                // The dialog is built once in onCreate; showing it only when not already visible
                // keeps a second tap from re-showing it.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
                break;
            case R.id.start_time_tv:
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
                break;
            case R.id.end_time_tv:
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
                break;
            case R.id.tv_chongzhi:
                // Reset puts the placeholders back exactly, because goSearch compares against
                // these same strings to tell whether a date was chosen.
                et_order_number.setText("");
                et_pro_number.setText("");
                et_pro_title_id.setText("");
                et_name.setText("");
                et_phone.setText("");
                start_time_tv.setText("起始时间");
                end_time_tv.setText("结束时间");
                tv_status.setText("全部");
                // Status goes back to "全部" with its code 1.
                typeId = 1;
                break;
            case R.id.tv_search:
                goSearch();
                break;
        }
    }

    public void initSelectStatusDialog() {
        // The labels and typeids are parallel arrays: the tapped position picks both, so "退款中" at
        // position 6 sends 18. Both must keep the same order and length.
        final String[] clothItems = new String[]{"全部", "待付款", "待发货", "待收货", "交易成功", "已退款", "退款中", "交易已取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(OrderSearchActivity.this).setTitle("请选择订单状态");
        final int[] typeids = new int[]{1, 2, 3, 4, 5, 6, 18, 7};
        dialog = builder.setItems(
                clothItems, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_status.setText(clothItems[which]);
                        typeId = typeids[which];
                    }
                }).create();
        Window window = dialog.getWindow();
        try {
            // A failure to set the animation is only logged; the dialog still works without it.
            window.setWindowAnimations(R.style.AnimBottom); //添加动画
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void goSearch() {
        // The date order is checked only when both dates are set; if MFUtils.getTwoDay(end, start)
        // is negative a toast is shown and no search happens. With just one date set there is no
        // check.
        if (!(TextUtils.equals(start_time_tv.getText().toString(), "起始时间"))
                && !(TextUtils.equals(end_time_tv.getText().toString(), "结束时间"))) {
            String startTime = start_time_tv.getText().toString();
            String endTime = end_time_tv.getText().toString();
            int endTwoDay = MFUtils.getTwoDay(endTime, startTime);
            if (endTwoDay < 0) {
                DefaultToast.shortToast(x.app(), "请选择正确的时间");
                return;
            }
        }

        // Each search builds a new fragment and replace() drops the previous results, so the
        // fragment never reuses old arguments.
        sellerOrderFragment = new SellerOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeid", typeId);

        // Only non-empty fields become arguments, so the fragment can treat an absent key as "no
        // filter". The order number and phone are sent untrimmed, while the other three text
        // fields are trimmed.
        if (!TextUtils.isEmpty(et_order_number.getText().toString())) {
            bundle.putString("ids", et_order_number.getText().toString());  //输入订单ids
        }
        if (!TextUtils.isEmpty(et_pro_title_id.getText().toString().trim())) {
            bundle.putString("productNameOrId", et_pro_title_id.getText().toString().trim());  //商品名称id productNameOrId
        }
        if (!TextUtils.isEmpty(et_pro_number.getText().toString().trim())) {
            bundle.putString("goodsCode", et_pro_number.getText().toString().trim());  //商品編碼 goodsCode
        }
        if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
            bundle.putString("recipientName", et_name.getText().toString().trim());  //收货人姓名 recipientName
        }
        if (!TextUtils.isEmpty(et_phone.getText().toString())) {
            bundle.putString("recipientMobile", et_phone.getText().toString());  //收货人电话 recipientMobile
        }
        // Dates go out as the label text itself, in whatever format MFUtils produced.
        if (!(TextUtils.equals(start_time_tv.getText().toString(), "起始时间"))) {
            bundle.putString("startDate", start_time_tv.getText().toString());  //起始时间 startDate
        }
        if (!(TextUtils.equals(end_time_tv.getText().toString(), "结束时间"))) {
            bundle.putString("endDate", end_time_tv.getText().toString());  //终止时间 endDate
        }

        sellerOrderFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(com.jallatix.base.R.id.fragment_container, sellerOrderFragment).commit();
        // The form is hidden rather than removed, so goBack can show it again with the entered
        // values intact.
        ll_top.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        fragment_container.setVisibility(View.VISIBLE);
        SoftKeyboardTool.closeKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the title bar back button.
        goBack();
    }

    private void goBack() {
        // From the results view the form comes back; from the form, or in customer mode, the
        // activity finishes.
        if (fragment_container.getVisibility() == View.VISIBLE
                && !fromCustomer) {
            ll_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            fragment_container.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action triggers a search; returning false leaves the editor's
        // default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goSearch();
            SoftKeyboardTool.closeKeyboard(v);
        }
        return false;
    }
}
