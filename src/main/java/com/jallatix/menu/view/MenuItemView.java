package com.jallatix.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The fan-out menu: its children (the menu items) lie on a quarter circle of radius getRadius()
 * dp around the bottom-right corner (flagX / flagY -1 open it to the left and up). status 5 is
 * closed (the next MyAnimations.startAnimations opens it), 6 open.
 */
public class MenuItemView extends FrameLayout {

	private int status = 5;
	private float radius = 100;
	private int flagX = -1;
	private int flagY = -1;

	public MenuItemView(Context context) {
		super(context);
	}

	public MenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public float getRadius() {
		return radius;
	}

	public int getFlagX() {
		return flagX;
	}

	public int getFlagY() {
		return flagY;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		float r = MyAnimations.dip2px(getContext(), radius);
		int cx = right - left - getPaddingRight();
		int cy = bottom - top - getPaddingBottom();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			double angle = count > 1 ? Math.PI / 2 / (count - 1) * i : 0;
			int x = (int) (cx + flagX * r * Math.sin(angle)) - w;
			int y = (int) (cy + flagY * r * Math.cos(angle)) - h;
			child.layout(x, y, x + w, y + h);
		}
	}
}
