/*
 * Shows a form for paying a shop, with the shop's name, an amount, a note and a settlement delay
 * chosen from a spinner, and starts `OnlinePayActivity` with these values as a "cashier" payment.
 * The shop model comes from the host `ShopDetailActivity` or from a "get_shop_data" local
 * broadcast. A "yiwugo_pay_success" broadcast clears the amount and note fields. Users who are not
 * logged in are sent to the login screen instead of the payment screen.
 */
package com.jallatix.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.fragment.LazyFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import org.xutils.x;

/**
 * 收款
 */
public class ShopPayFragment extends LazyFragment {

    private ShopDetailModel detailModel;
    private TextView fukuanShopName;
    private EditText fukuanJine,payBeizhu_edt;
    private Spinner spinnerTime;
    private Button submit_pay;
    /**
     * `hours` holds the delay sent as the "other" extra. It starts at "0" to match the spinner's
     * default first position.
     */
    private String hours = "0";
    /**
     * The label order here must match the position-to-hours mapping in `onItemSelected`.
     */
    String[] selectTime = new String[4];

    public static ShopPayFragment newInstance() {
        return new ShopPayFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_shop_pay);
        selectTime[0] = "实时到账";
        selectTime[1] = "24小时到账";
        selectTime[2] = "72小时到账";
        selectTime[3] = "7天到账";

        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_shop_data");
        filter.addAction("yiwugo_pay_success");
        // The receiver is registered on the activity and unregistered in `onDestroyViewLazy`.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);

        setUI();
        detailModel = ((ShopDetailActivity) getActivity()).getShopDetailModel();
        if (detailModel != null) {
            setData();
        }
    }

    private void setUI() {
        fukuanShopName = (TextView) findViewById(R.id.shoukuanShopName_tv);
        fukuanJine = (EditText) findViewById(R.id.payMoney_edt);
        payBeizhu_edt = (EditText) findViewById(R.id.payBeizhu_edt);
        submit_pay = (Button) findViewById(R.id.submit_pay);

        spinnerTime = (Spinner) findViewById(R.id.select_time);
        spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to delays in hours: 0 gives "0", 1 gives "24", 2 gives "72", and 3
                // gives "168", which is seven days.
                if (position == 0){
                    hours = "0";
                }else if (position == 1){
                    hours = "24";
                }else if (position == 2){
                    hours = String.valueOf(72);
                }else if (position == 3){
                    hours = String.valueOf(168);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner, selectTime) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                // A recycled drop-down row is reused, and a new one is inflated only when none is
                // supplied.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                }

                ((TextView) convertView.findViewById(R.id.spinner_text)).setText(getItem(position));

                return convertView;
            }
        };
        spinnerTime.setAdapter(adapter);

        submit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only amount is rejected before the login check.
                if (fukuanJine.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(x.app(), "金额不能为空");
                    return;
                }

                // An empty `User.uuid` is treated as logged out, so the login screen opens and no
                // payment starts.
                if (User.uuid.length() == 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Without a shop model the tap does nothing, since the shop name and id are
                    // required below.
                    if (detailModel == null) {
                        return;
                    }
                    String amount;
                    try {
                        // The amount is normalised to two decimals, so "12.5" becomes "12.50".
                        // Text that is not a number throws `NumberFormatException` and shows a
                        // format-error toast.
                        amount = String.format("%.2f", Double.valueOf(fukuanJine.getText().toString()));
                    } catch (NumberFormatException e) {
                        DefaultToast.shortToast(x.app(), "金额格式不正确");
                        return;
                    }
                    Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                    intent.putExtra("payprice", amount);
                    intent.putExtra("payType", "cashier");
                    intent.putExtra("other", hours);
                    intent.putExtra("payname", detailModel.getShopdetail().getShop().getShopName());
                    intent.putExtra("shopid", detailModel.getShopdetail().getShop().getShopId());
                    intent.putExtra("memo", payBeizhu_edt.getText().toString());//备注
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

    }

    private void setData() {
        fukuanShopName.setText(detailModel.getShopdetail().getShop().getShopName());
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // The soft keyboard is hidden when the fragment pauses, so it does not stay open over the
        // next screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }


    MyBroadcastReceiver mBroadcastReceiver;

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the first model is accepted; later "get_shop_data" broadcasts are ignored once
            // `detailModel` is set.
            if ("get_shop_data".equals(action) && intent != null && detailModel == null) {
                detailModel = (ShopDetailModel) intent.getSerializableExtra("detailModel");
                setData();
            }else if ("yiwugo_pay_success".equals(action) && intent != null && payBeizhu_edt != null){
                payBeizhu_edt.setText("");
                fukuanJine.setText("");
            }
        }
    }


    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
        }

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // While this page is shown, the host's comment button is hidden.
        if (getActivity() != null && getActivity() instanceof ShopDetailActivity){
            ((ShopDetailActivity)getActivity()).showCommetShopBtn(false);
        }
    }
}
