/*
 * Shows an inflated layout as a focusable popup: full width over a dimmed backdrop when lockOrNot
 * is true, otherwise content width over a transparent one, with an optional animation. A touch
 * listener on the layout's root dismisses the popup when a touch is released above the top of the
 * child with id itemsId. getHeigh picks one of three sizes from the static display height kept in
 * HardInfo.
 */
package com.jallatix.creditpayment.Views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class CreatePopuWindow extends PopupWindow
{
	/**
	 *最外层的View
	 */
	private View mMenuView;
	ColorDrawable dw;
	/**
	 * CreatePopuWindow
	 * @param context 
	 * @param resource 布局
	 * @param itemsId PopuWindow能点击响应得布局
	 * @param animationId 动画效果
	 * @param lockOrNot 是否整屏变暗true
	 */
	public CreatePopuWindow(final Activity context, int resource, final int itemsId, int animationId, boolean lockOrNot)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(resource, null);
		this.setContentView(mMenuView);
		if (lockOrNot)
		{
			this.setWidth(LayoutParams.MATCH_PARENT);
			// 背景变暗
			dw = new ColorDrawable(0x7d000000);
		} else
		{
			this.setWidth(LayoutParams.WRAP_CONTENT);
			dw = new ColorDrawable(0x00000000);
		}
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// An animationId of 0 leaves the popup's default animation in place.
		if (animationId != 0)
		{
			this.setAnimationStyle(animationId);
		}
		this.setBackgroundDrawable(dw);
		
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{

				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				View popupWindowView = mMenuView.findViewById(itemsId);
				// Example: if the child's top is 300, releasing at y 120 dismisses and releasing
				// at y 400 does not; every touch on the root is consumed by returning true.
				int height = popupWindowView.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				return true;
			}
		});		
	}
	public View getView(){
		return mMenuView;
	}
	public int getHeigh()
	{
		// Reads HardInfo.disHeight, so it must be set first; left at 0 it yields 110, while 1280
		// yields 150 and 1920 yields 220.
		int disHeight = HardInfo.disHeight;
		if(disHeight <= 800){
			return 110;
		}else if(disHeight > 800 && disHeight <= 1280){
			return 150;
		}else if(disHeight > 1280){
			return 220;
		}else{
			return 0;
		}
	}
	
	public static class HardInfo
	{
		/**
		 * Static, so one set of display metrics is shared by all popups.
		 */
		public static int disWidth;
		public static int disHeight;
		public static int disStatusBarHeight;
	}
}
