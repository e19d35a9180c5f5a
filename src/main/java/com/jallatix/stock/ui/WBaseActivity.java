package com.jallatix.stock.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class WBaseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, the first level above KITKAT_WATCH, so older
        // devices skip this block and keep the theme's status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = this.getWindow();
            // Status bar is no longer translucent
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the window draw the system bar background so its color can be changed
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Updates the status bar color
            window.setStatusBarColor(ActivityCompat.getColor(x.app(),R.color.orangefont));
        }
    }

    /**
     * These hooks are deliberately empty; this activity does its work only in onCreate.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
