/*
 * Shows a fixed verification-success layout and has no logic beyond setting its content view.
 */
package com.jallatix.renzheng;

import android.os.Bundle;

import com.jallatix.activity.BaseActivty;
import com.jallatix.shopapp.R;

public class RenZhengSuccActivity extends BaseActivty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_succ);
    }
}
