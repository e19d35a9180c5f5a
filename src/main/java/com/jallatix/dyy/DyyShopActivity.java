package com.jallatix.dyy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.shopapp.R;

/**
 * 代运营店铺主页: the home of the shop chosen on DyyIndexActivity ("userInfo" extra), shown by
 * DyyShopHomeFragment, which reads the shop and its permissions from here.
 */
public class DyyShopActivity extends MBaseActivity {

    /** The shop now open, so that screens elsewhere can ask whether it may handle orders. */
    private static DyyShopBean.DataBean.ShopsBean currentShop;

    private DyyShopBean.DataBean.ShopsBean shopsBean;

    /** True while the open shop's account has the order permission (orders == 1). */
    public static boolean isHaveOrder() {
        return currentShop != null && currentShop.getOrders() == 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyy_shop);
        setSwipeBackEnable(false);
        shopsBean = (DyyShopBean.DataBean.ShopsBean) getIntent().getSerializableExtra("userInfo");
        currentShop = shopsBean;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dyy_shop_container, new DyyShopHomeFragment()).commit();
        }
    }

    public DyyShopBean.DataBean.ShopsBean getShopsBean() {
        return shopsBean;
    }

    /** The chat (dongdong) permission that the shop-info answer gave this account. */
    public void setChangeDD(int dd) {
        if (shopsBean != null) {
            shopsBean.setDd(dd);
        }
    }

    /** Back to the list of operated shops. */
    public void backDDyyHome() {
        Intent intent = new Intent(this, DyyIndexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void errorAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }

    /**
     * 退出确认弹框
     */
    public void createDialogExit() {
        final Dialog dialog_exit = new Dialog(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.alterdialog_layout, null);
        dialog_exit.setContentView(v);
        dialog_exit.setCanceledOnTouchOutside(true);
        ((TextView) v.findViewById(R.id.alter_dialog_title)).setText("提示");
        ((TextView) v.findViewById(R.id.alter_dialog_content)).setText("确定退出当前账号吗？");
        Button cancel = v.findViewById(R.id.alterDialog_cancelButton);
        cancel.setText("取消");
        cancel.setOnClickListener(view -> dialog_exit.dismiss());
        Button sure = v.findViewById(R.id.alterDialog_sureButton);
        sure.setText("确定");
        sure.setOnClickListener(view -> {
            dialog_exit.dismiss();
            quit();
        });
        dialog_exit.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentShop == shopsBean) {
            currentShop = null;
        }
    }
}
