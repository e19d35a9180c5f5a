package com.jallatix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.jallatix.shopapp.R;

import java.io.Serializable;

/**
 * A fragment that builds its view only when the user first sees it (a page of a ViewPager that
 * is not shown waits until setUserVisibleHint(true)). Subclasses build in onCreateViewLazy with
 * setContentView and findViewById; the other *Lazy hooks follow the fragment's life once built:
 * onFragmentStartLazy / onFragmentStopLazy when it starts being seen and stops, onResumeLazy,
 * onPauseLazy, onDestroyViewLazy.
 */
public class LazyFragment extends Fragment {

	private boolean isInit = false;
	private boolean isStart = false;
	/** True while the page is shown (between onFragmentStartLazy and onFragmentStopLazy). */
	protected boolean isForeground = false;
	private Bundle savedInstanceState;
	protected LayoutInflater inflater;
	private ViewGroup container;
	private View contentView;
	/** Holds the content while the view is built lazily; null when built at once. */
	private FrameLayout layout;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		this.savedInstanceState = savedInstanceState;
		if (getUserVisibleHint() && !isInit) {
			isInit = true;
			onCreateViewLazy(savedInstanceState);
		} else {
			layout = new FrameLayout(inflater.getContext());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (layout != null) {
			return layout;
		}
		return contentView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && !isInit && layout != null && getView() != null) {
			isInit = true;
			onCreateViewLazy(savedInstanceState);
			onResumeLazy();
		}
		if (isInit && getView() != null) {
			if (isVisibleToUser && !isStart) {
				isStart = true;
				isForeground = true;
				onFragmentStartLazy();
			} else if (!isVisibleToUser && isStart) {
				isStart = false;
				isForeground = false;
				onFragmentStopLazy();
			}
		}
	}

	/** Builds the fragment's view: call setContentView here. */
	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	protected void onFragmentStartLazy() {
	}

	protected void onFragmentStopLazy() {
	}

	protected void onResumeLazy() {
	}

	protected void onPauseLazy() {
	}

	protected void onDestroyViewLazy() {
	}

	public void setContentView(int layoutResID) {
		setContentView(inflater.inflate(layoutResID, layout != null ? layout : container, false));
	}

	public void setContentView(View view) {
		contentView = view;
		if (layout != null) {
			layout.removeAllViews();
			layout.addView(view);
		}
	}

	public <T extends View> T findViewById(int id) {
		if (contentView != null) {
			return contentView.findViewById(id);
		}
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isInit && !isStart && getUserVisibleHint()) {
			isStart = true;
			isForeground = true;
			onFragmentStartLazy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isInit && isStart && getUserVisibleHint()) {
			isStart = false;
			isForeground = false;
			onFragmentStopLazy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isInit) {
			onResumeLazy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isInit) {
			onPauseLazy();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (isInit) {
			onDestroyViewLazy();
		}
		isInit = false;
		isStart = false;
		isForeground = false;
		layout = null;
		contentView = null;
	}

	/**
	 * Opens to, finishes the host activity when isfinish, and slides with the push_left pair when
	 * leftin, else the push_right pair.
	 */
	public void toIntent(Intent to, boolean isfinish, boolean leftin) {
		startActivity(to);
		if (isfinish) {
			getActivity().finish();
		}
		if (leftin) {
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/** The arguments bundle, made when there is none yet. */
	private Bundle getArgument() {
		Bundle bundle = getArguments();
		return bundle == null ? new Bundle() : bundle;
	}

	public final String getStringArgument(String name) {
		Bundle bundle = getArguments();
		return bundle == null ? null : bundle.getString(name);
	}

	public void setArgument(String name, String value) {
		Bundle bundle = getArgument();
		bundle.putString(name, value);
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
}
