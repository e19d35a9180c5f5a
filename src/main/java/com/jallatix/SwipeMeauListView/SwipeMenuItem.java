/*
 * Holds the look of one menu button and nothing else. SwipeMenuListView reads it when building
 * each button: icon and title are each added only when non-null, and width becomes the button's
 * pixel width.
 */
package com.jallatix.SwipeMeauListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, icon, title, width in pixels.
 */
public class SwipeMenuItem {

	private final Context mContext;
	private Drawable background;
	private Drawable icon;
	private String title;
	/**
	 * Opaque white in ARGB until set.
	 */
	private int titleColor = 0xFFFFFFFF;
	/**
	 * Applied in sp units by the list view.
	 */
	private int titleSize = 15;
	/**
	 * Stays 0 unless set, which gives a zero-width button.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	/**
	 * The drawable is resolved at once through the Context's resources, so an unknown id fails
	 * here, not when the button is drawn.
	 */
	public void setBackground(int resId) {
		this.background = mContext.getResources().getDrawable(resId);
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
