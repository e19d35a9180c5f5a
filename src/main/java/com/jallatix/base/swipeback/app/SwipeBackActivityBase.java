/*
 * Declares what a swipe-back screen must provide: its SwipeBackLayout for gesture settings, a
 * switch for swipe-back, and finishing by scrolling away.
 */
package com.jallatix.base.swipeback.app;

import com.jallatix.base.swipeback.SwipeBackLayout;

public interface SwipeBackActivityBase {
	/**
	 * 得到SwipeBackLayout对象，用来进行手势滑动返回相关设置
	 */
	SwipeBackLayout getSwipeBackLayout();

	/**
	 * 设置是否支持侧滑
	 */
	void setSwipeBackEnable(boolean enable);

	/**
	 * 滑动后关闭SwipeBackActivity
	 */
	void scrollToFinishActivity();

}
