package com.jallatix.enyiwugou.Fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import com.jallatix.shopapp.R;

/**
 * Base of the English site's fragments: keeps a LayoutInflater for rows built in code and opens
 * screens with the app's slide animations.
 */
public class BaseFragment extends Fragment {

    protected LayoutInflater mInflater;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Starts target, optionally finishes the activity, then picks the animation: leftin uses the
     * push_left pair, otherwise push_right.
     */
    public void toIntent(Intent target, boolean isfinish, boolean leftin) {
        startActivity(target);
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
