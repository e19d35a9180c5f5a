package com.jallatix.crowdfunding.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.jallatix.shopapp.R;

/**
 * Base of the crowdfunding and special-sale list fragments: the inflater of the last
 * onCreateView in inflate, the keyboard manager, and toIntent for opening a screen with the app's
 * slide animations. Subclasses build their own views in onCreateView.
 */
public class BaseFragment extends Fragment {

    public LayoutInflater inflate;
    public InputMethodManager immKeyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            immKeyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** Starts target; finishes the host when isfinish; leftin picks the push_left pair, else push_right. */
    public void toIntent(Intent target, boolean isfinish, boolean leftin) {
        startActivity(target);
        if (getActivity() == null) {
            return;
        }
        if (isfinish) {
            getActivity().finish();
        }
        if (leftin) {
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
}
