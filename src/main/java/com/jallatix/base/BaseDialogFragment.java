/*
 * Base for dialog fragments shown as a panel anchored to the top end of the screen. onCreateView
 * inflates the layout a subclass names through setLayoutId. onViewCreated then calls the initData,
 * initView and setListener hooks in that order. The first onStart after each view creation sets
 * the window's gravity, slide animation and size. Half a second after each resume the window
 * animation switches to the value in anim, and onStop resets it to 0. show adds the fragment with
 * a commit that tolerates saved state.
 */
package com.jallatix.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jallatix.shopapp.R;

public abstract class BaseDialogFragment extends DialogFragment {

	/**
	 * Set in onAttach by casting the context, so the host must be an Activity or the cast throws.
	 */
	public Activity mActivity;

	/**
	 * Display width and height in pixels at index 0 and 1, computed by getWidthAndHeight; null
	 * while mWindow is still unset.
	 */
	public Integer[] mWidthAndHeight;

	/**
	 * 根视图
	 */
	public View mRootView;

	/**
	 * 记录第一次显示
	 */
	private boolean isFirst = true;

	/**
	 * 窗体
	 */
	public Window mWindow;
	/**
	 * Window animation resource applied 500 ms after each resume.
	 */
	public int anim=0;
	private boolean toHideKeyboard=true;
	/**
	 * Bound to the constructing thread's looper; onDestroy clears its pending callbacks, so the
	 * delayed animation change cannot run after the fragment is destroyed.
	 */
	private Handler handler=new Handler();
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = (Activity) context;
	}

	public void setToHideKeyboard(boolean toHideKeyboard) {
		this.toHideKeyboard = toHideKeyboard;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.fragment_dialog);
	}

	@Override
	public void onStart() {
		super.onStart();
		//宽度自适应屏幕
		if(isFirst){
			Dialog dialog = getDialog();
			dialog.setCanceledOnTouchOutside(true);
			mWindow = dialog.getWindow();
			mWidthAndHeight = getWidthAndHeight(mWindow);
			mWindow.setGravity(Gravity.END | Gravity.TOP);
			mWindow.setWindowAnimations(R.style.RightAnimation);
			// The height fills the window. The width is the full real display width.
			mWindow.setLayout(mWidthAndHeight[0], WindowManager.LayoutParams.MATCH_PARENT);
			isFirst = false;
		}			
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(setLayoutId(), container, false);
		isFirst = true;
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Until this delayed change runs, the window keeps the RightAnimation set in onStart.
		handler.postDelayed(()->{
			if(getDialog()!=null && getDialog().getWindow()!=null){
				getDialog().getWindow().setWindowAnimations(anim);
			}
		},500);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Resets the window animation resource to 0 while stopped; the next onResume restores anim
		// after its delay.
		if(getDialog()!=null && getDialog().getWindow()!=null)
		getDialog().getWindow().setWindowAnimations(0);
	}

	@Override
	public void onDestroy() {
		if(handler!=null)
			handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The hooks run after the root view exists, so subclasses can look up views in initView;
		// initData runs before it.
		initData();
		initView();
		setListener();
	}

	protected abstract int setLayoutId();
	protected void initData(){};
	protected void initView(){};
	protected void setListener(){};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isFirst = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Changes the host activity's soft-input mode, not the dialog's, asking the keyboard to
		// stay hidden; setToHideKeyboard(false) turns this off.
		if(toHideKeyboard)
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Refreshes the stored size for subclasses to read; the result is null if no onStart has
		// set mWindow yet.
		mWidthAndHeight = getWidthAndHeight(mWindow);
	}

	/**
	 * 动态获取窗口宽高
	 */
	public static Integer[] getWidthAndHeight(Window window) {
		if(window==null) return null;
		Integer[] result = new Integer[2];
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics measures the whole physical display, including areas used by system bars,
		// while the getMetrics fallback may leave those areas out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		result[0] = metrics.widthPixels;
		result[1] = metrics.heightPixels;
		return result;
	}

	public  OnDialogListener mlistener;
	/**
	 * Lets a subclass hand one or two strings back to its caller through mlistener, which stays
	 * null unless setOnDialogListener was called.
	 */
	public interface OnDialogListener {
		void onDialogClick(String content);
		void onDialogClick(String content,String content2);
	}
	public void setOnDialogListener(OnDialogListener listener) {
		mlistener = listener;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment directly instead of using DialogFragment's own show;
		// commitAllowingStateLoss avoids the exception raised when committing after the host saved
		// its state, at the cost of that transaction possibly not being restored.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Empty hook a host can forward permission results to; subclasses override it.
	 */
	public void requestPermissionsResult(int requestCode,@NonNull String[] permissions,
										 @NonNull int[] grantResults){

	}
}
