/*
 * Collects an order number and an order status, then returns them to the calling screen instead of
 * searching itself. The status is chosen from a fixed five-item dialog, and its index is kept in
 * cloPosition. On confirm, both fields must be non-empty; the values are then put into an Intent
 * with result code 1111 and the activity closes.
 */
package com.jallatix.smallprogram;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.view.SmallProgramActivity;
import com.jallatix.utils.DefaultToast;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_small_order_search)
public class SmallOrderSearchActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.banner_name)
    private EditText nameEt;
    @ViewInject(R.id.banner_photo_status)
    private EditText statusEt;
    @ViewInject(R.id.small_confirm)
    private Button confirmBtn;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;  //加载界面
    private String [] clothItems;
    /**
     * Index into the five status labels; stays 0 unless a choice is made in the dialog.
     */
    private int cloPosition;  //订单状态选择position

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("订单搜索");
        statusEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is checked after trimming, so input made only of spaces is
                // rejected with a toast.
                if (nameEt.getText().toString().trim().length() == 0){
                    DefaultToast.shortToast(SmallOrderSearchActivity.this,"请输入订单号");
                    return;
                }
                if (statusEt.getText().toString().trim().length() == 0){
                    DefaultToast.shortToast(SmallOrderSearchActivity.this,"请选择订单状态");
                    return;
                }
                // The values are passed back through setResult to whichever screen started this
                // one for a result. The target class on the Intent only travels with the data.
                Intent in = new Intent(SmallOrderSearchActivity.this, SmallProgramActivity.class);
                in.putExtra("order",nameEt.getText().toString().trim());
                in.putExtra("status",statusEt.getText().toString());
                in.putExtra("position",cloPosition);
                // The caller is expected to recognise result code 1111 in order to read the
                // "order", "status" and "position" extras.
                setResult(1111,in);
                SmallOrderSearchActivity.this.finish();
                SmallOrderSearchActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });
    }
    //订单状态选择
    public void showAreaDialog(){
        // The dialog index matches the array order, so picking 待收货 stores which = 3 and writes
        // that label into statusEt.
        final String[] clothItems = new String[]{"所有订单","待付款","已支付","待收货","交易成功"};
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请选择区域").
                setItems(clothItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        statusEt.setText(clothItems[which]);
                        cloPosition = which;
                    }
                }).create();
        Window dialogWindow = dialog.getWindow();
        // Any exception from setting the window animation is printed, and the dialog is still
        // shown.
        try {
            dialogWindow.setWindowAnimations(R.style.AnimBottom);
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
    }
}
