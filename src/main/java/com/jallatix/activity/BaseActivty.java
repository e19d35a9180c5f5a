package com.jallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.jallatix.shopapp.R;

/**
 * The base of most screens: MBaseActivity with a layout inflater ready in inflate and toIntent for
 * opening the next screen with the app's slide animations.
 */
public class BaseActivty extends MBaseActivity {

    public LayoutInflater inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = LayoutInflater.from(this);
    }

    /**
     * Starts target, finishes this screen when isfinish, then slides with the push_left pair when
     * leftin, else the push_right pair.
     */
    public void toIntent(Intent target, boolean isfinish, boolean leftin) {
        startActivity(target);
        if (isfinish) {
            finish();
        }
        if (leftin) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
