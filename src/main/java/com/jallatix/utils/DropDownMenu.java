/*
 * Turns its own layout children into content under a tab row with drop-down panels.
 * setDropDownMenu moves those children into a frame, stacks a mask and a frame of popup views over
 * them and builds one tab per text; a tab tap runs switchMenu, and the mask or a second tap runs
 * closeMenu. currentTabPosition is the state these share, so setDropDownMenu has to run before any
 * tab exists to tap.
 */
package com.jallatix.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over the content (the layout's own children); a tap on a tab opens that tab's
 * view (a list) over the content with a dark mask behind it, a second tap or a tap on the mask
 * closes it. setTabText names the open tab after a choice.
 */
public class DropDownMenu extends LinearLayout {

	private final LinearLayout tabMenuView;
	private FrameLayout containerView;
	private FrameLayout popupMenuViews;
	private View maskView;
	private final List<TextView> tabs = new ArrayList<>();
	/** The open tab, -1 when none is open. */
	private int currentTabPosition = -1;

	public DropDownMenu(Context context) {
		this(context, null);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabMenuView = new LinearLayout(context);
		tabMenuView.setOrientation(HORIZONTAL);
		tabMenuView.setBackgroundColor(Color.WHITE);
		addView(tabMenuView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
	}

	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
		// Tab i opens popup view i, so the two lists must be the same size.
		if (tabTexts.size() != popupViews.size()) {
			throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
		}
		// the layout's own children (after the tab row) are the content under the menu
		containerView = new FrameLayout(getContext());
		// Index 0 is the tab row added in the constructor; every later child moves into the
		// container, keeping its order.
		while (getChildCount() > 1) {
			View child = getChildAt(1);
			removeViewAt(1);
			containerView.addView(child);
		}
		maskView = new View(getContext());
		maskView.setBackgroundColor(0x88888888);
		maskView.setVisibility(GONE);
		maskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		// Added before the popup frame, the mask lies under the popups and over the content, and a
		// tap on it closes the menu.
		containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		popupMenuViews = new FrameLayout(getContext());
		popupMenuViews.setVisibility(GONE);
		containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the container fill whatever the 44 dp tab row leaves.
		addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		tabMenuView.removeAllViews();
		tabs.clear();
		for (int i = 0; i < tabTexts.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setTextColor(Color.parseColor("#333333"));
			tab.setText(tabTexts.get(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switchMenu(index);
				}
			});
			tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
			View popup = popupViews.get(i);
			popup.setVisibility(GONE);
			popupMenuViews.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * A tap on the open tab closes it; any other tab shows only its own popup and turns its text
	 * red, the others grey.
	 */
	private void switchMenu(int index) {
		if (currentTabPosition == index) {
			closeMenu();
			return;
		}
		// Popup children and tabs share indexes because setDropDownMenu added them in pairs.
		for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
			popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
			tabs.get(i).setTextColor(Color.parseColor(i == index ? "#F23030" : "#333333"));
		}
		popupMenuViews.setVisibility(VISIBLE);
		maskView.setVisibility(VISIBLE);
		currentTabPosition = index;
	}

	/** Names the open tab. */
	public void setTabText(String text, List<String> headers) {
		// With no tab open, nothing is renamed.
		if (currentTabPosition >= 0 && currentTabPosition < tabs.size()) {
			tabs.get(currentTabPosition).setText(text);
		}
	}

	public boolean isShowing() {
		return currentTabPosition != -1;
	}

	public void closeMenu() {
		if (currentTabPosition == -1) {
			return;
		}
		tabs.get(currentTabPosition).setTextColor(Color.parseColor("#333333"));
		if (popupMenuViews != null) {
			popupMenuViews.setVisibility(GONE);
		}
		if (maskView != null) {
			maskView.setVisibility(GONE);
		}
		// -1 means no tab is open, which isShowing reads; a later tap on the same tab then opens
		// it again.
		currentTabPosition = -1;
	}

	private int dp(float value) {
		// Adding 0.5 rounds to the nearest pixel: 44 dp at density 2.625 is 115.5, which becomes
		// 116.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
