package com.jallatix.renzheng;

import android.os.Bundle;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

/**
 * Static success screen that only inflates its layout and loads nothing.
 */
public class RenZhengSuccActivity extends MBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_succ);
    }
}
