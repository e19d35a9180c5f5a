package com.jallatix.express.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.jallatix.shopapp.R;

import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the express list and send fragments, the fragment side of the express BaseActivity:
 * the layout and views come from the xUtils annotations (@ContentView, @ViewInject), setHandler is
 * called once from onCreate for subclasses to assign mHandler, and map is the shared request
 * parameter map that each request clears and refills.
 */
public class BaseFragment extends Fragment {

    public int pageSize = 10;//分页查询
    public Map<String, Object> map = new HashMap<String, Object>();
    public InputMethodManager immKeyboard; //编辑时键盘管理相关
    public Handler mHandler;
    public LayoutInflater inflate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immKeyboard = (InputMethodManager) x.app().getSystemService(Context.INPUT_METHOD_SERVICE);
        setHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater;
        // Inflates the @ContentView layout and fills the @ViewInject fields.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Hook called once from onCreate. Subclasses assign mHandler here; without an override it
     * stays null.
     */
    public void setHandler() {
    }

    /**
     * Starts the intent from the hosting activity; with isfinish that activity closes, and leftin
     * selects the slide direction.
     */
    public void toIntent(Intent intent, boolean isfinish, boolean leftin) {
        startActivity(intent);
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
