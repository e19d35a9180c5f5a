/*
 * Activity that only inflates the new-version balance layout on creation and otherwise behaves as
 * BaseActivity.
 */
package com.jallatix.balance;

import android.os.Bundle;

import com.jallatix.shopapp.R;

public class NewBlanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_version_balance);
    }
}
