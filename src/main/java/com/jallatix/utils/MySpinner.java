package com.jallatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A drop-down choice: a tap opens the list (setAdapter) under the field, a tap on a row goes to
 * the listener given to setOnItemSelectedListener, which closes the list with dismissPop and
 * shows the choice (setHint / setText).
 */
public class MySpinner extends AppCompatTextView {

	private ListAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener;
	private PopupWindow popupWindow;
	private int spinnerWidth = 0;

	public MySpinner(Context context) {
		this(context, null);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public MySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPop();
			}
		});
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/** The width of the opened list in pixels (the field's own width when not set). */
	public void setSpinnerWidth(int width) {
		this.spinnerWidth = width;
	}

	public void dismissPop() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	private void showPop() {
		if (adapter == null) {
			return;
		}
		ListView listView = new ListView(getContext());
		listView.setAdapter(adapter);
		listView.setBackgroundColor(Color.WHITE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(parent, view, position, id);
				} else {
					dismissPop();
				}
			}
		});
		int width = spinnerWidth > 0 ? spinnerWidth : getWidth();
		popupWindow = new PopupWindow(listView, width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(this);
	}
}
