package com.jallatix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jallatix.shopapp.R;

/**
 * The base of most screens: MBaseActivity with a layout inflater ready in inflate, the keyboard
 * manager in immKeyboard, toIntent for
 * opening the next screen with the app's slide animations, and hideKeyboard.
 */
public class BaseActivty extends MBaseActivity {

    public LayoutInflater inflate;
    public InputMethodManager immKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = LayoutInflater.from(this);
        immKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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

    /** Closes this screen with the push_right pair (the back arrow's onClick). */
    public void goback(View view) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /** Hides the soft keyboard that view's window shows. */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
