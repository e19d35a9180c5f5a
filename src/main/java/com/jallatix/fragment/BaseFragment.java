/*
 * Base fragment that builds its view through a template: the final onCreateView stores the
 * inflater and container, calls the overridable onCreateView(Bundle), where a subclass calls
 * setContentView, and then runs initViews followed by initDatas before returning that view. If no
 * content view was set, the Fragment default result is returned and both init hooks are skipped.
 * The class also wraps activity launches with slide transitions and offers typed getters and
 * setters over the arguments bundle, falling back to defaults when the bundle or key is absent.
 * View references are cleared in onDestroyView, so the view helpers work only between view
 * creation and destruction.
 */
package com.jallatix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jallatix.shopapp.R;

import java.io.Serializable;

/**
 * 自定义的fragment的基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Application context captured in onCreate and handed out by getApplicationContext; it
     * outlives the hosting activity.
     */
    private Context context;
    /**
     * Root view set by a subclass during onCreateView(Bundle); null before that and again after
     * onDestroyView.
     */
    private View contentView;
    private ViewGroup container;
    protected LayoutInflater inflater;

    /**
     * Hook where a subclass calls setContentView; leaving it empty makes the fragment fall back to
     * the Fragment default view.
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

    public abstract void initViews();

    public abstract void initDatas();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because the fragment is already attached when onCreate
        // runs.
        context = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields must be set before the hook runs, because setContentView(int) inside it
        // inflates with them.
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // No content view means initViews and initDatas are never called for this view.
        if (null == contentView)
            return super.onCreateView(inflater, container, savedInstanceState);
        // initViews runs first, so views are found before initDatas fills them.
        initViews();
        initDatas();
        return contentView;
    }


    /**
     * 注意,建议,传当前activity前记得关闭键盘
     *
     * @param to       跳转意图
     * @param isfinish 是否结束当前activity
     * @param leftin   是否是左进的出场动画（否为右进场动画）
     */
    public void toIntent(Intent to, boolean isfinish, boolean leftin) {
        // The transition is set after startActivity and the optional finish so it applies to this
        // switch; leftin true uses push_left_in and push_left_out, false the push_right pair.
        startActivity(to);
        if (isfinish)
            getActivity().finish();
        if (leftin)
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        else
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these releases the view tree; afterwards findViewById returns null and
        // setContentView(int) cannot inflate because inflater is null.
        contentView = null;
        container = null;
        inflater = null;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void setContentView(int layoutResID) {
        // attachToRoot is false: the container only supplies layout params, and the framework adds
        // the returned view itself.
        setContentView(inflater.inflate(layoutResID, container, false));
    }

    public void setContentView(View view) {
        this.contentView = view;
    }


    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected final void startActivity(Class<?> activityClass) {
        startActivity(new Intent(getContext(), activityClass));
    }

    public final void startActivity(String name, String value, Class<?> activityClass) {
        // TextUtils.isEmpty is true for both null and "", so either key throws before any intent
        // is built.
        if (TextUtils.isEmpty(name))
            throw new NullPointerException("传递的值的键名称为null或空");
        Intent intent = new Intent(getContext(), activityClass);
        intent.putExtra(name, value);
        startActivity(intent);
    }

    public final void startActivity(String name, int values, Class<?> activityClass) {
        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("传递的值的键名称为null或空");
        }
        Intent intent = new Intent(getContext(), activityClass);
        intent.putExtra(name, values);
        startActivity(intent);
    }

    /**
     * Never returns null: when no arguments exist, a new empty bundle is returned, which is not
     * yet attached to the fragment.
     */
    private Bundle getArgument() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    public final String getStringArgument(String name) {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return null;
        }
        return bundle.getString(name);
    }

    public final String getStringArgument(String name, String defaultValue) {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return defaultValue;
        }
        String value = bundle.getString(name);
        // An empty stored value also yields the default: a stored "" with default "all" returns
        // "all".
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public final boolean getBooleanArgument(String name) {
        Bundle bundle = getArguments();
        if (null == bundle) {
            // Without arguments the result is false, the same as a missing key.
            return false;
        }
        return bundle.getBoolean(name);
    }

    public final boolean getBooleanArgument(String name, boolean defaultValue) {
        Bundle bundle = getArgument();
        return bundle.getBoolean(name, defaultValue);
    }

    public final int getIntArgument(String name) {
        Bundle bundle = getArgument();
        // getInt returns 0 for a missing key, so 0 and absent cannot be told apart here.
        return bundle.getInt(name);
    }

    public final int getIntArgument(String name, int defaultValue) {
        Bundle bundle = getArgument();
        return bundle.getInt(name, defaultValue);
    }

    public final Serializable getSerializableArgument(String name) {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return null;
        }
        return bundle.getSerializable(name);
    }

    public final void setArgument(String name, String value) {
        Bundle bundle = getArgument();
        bundle.putString(name, value);
        // getArguments returns the bundle it holds, so an existing bundle is already updated in
        // place; setArguments is called only while the fragment is not added.
        if (!isAdded()) {
            setArguments(bundle);
        }
    }

    public final void setArgument(String name, boolean value) {
        Bundle bundle = getArgument();
        bundle.putBoolean(name, value);
        if (!isAdded()) {
            setArguments(bundle);
        }
    }

    public final void setArgument(String name, int value) {
        Bundle bundle = getArgument();
        bundle.putInt(name, value);
        if (!isAdded()) {
            setArguments(bundle);
        }
    }

    public final void setArgument(String name, Serializable value) {
        Bundle bundle = getArgument();
        bundle.putSerializable(name, value);
        if (!isAdded()) {
            setArguments(bundle);
        }
    }

    public final void setArgument(String name, Bundle value) {
        Bundle bundle = getArgument();
        bundle.putBundle(name, value);
        if (!isAdded()) {
            setArguments(bundle);
        }
    }
}
