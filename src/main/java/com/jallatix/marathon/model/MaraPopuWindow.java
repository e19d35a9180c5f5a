/*
 * Shows a caller-supplied view in a focusable popup window, applying an enter/exit animation style
 * when one is given, and offers a three-step height lookup keyed on HardInfo.disHeight.
 */
package com.jallatix.marathon.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.jallatix.utils.HardInfo;

public class MaraPopuWindow extends PopupWindow
{

	private View mMenuView;
	ColorDrawable dw;
	/**
	 * 自定义弹出窗口类
	 * 
	 * @param rid
	 *            布局id
	 * @param style
	 *            进入退出动画风格
	 */
	public MaraPopuWindow(Activity context, View view, final int rid, int style, boolean flg)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = view;

		// 设置弹出窗体的View
		this.setContentView(mMenuView);

		this.setFocusable(true);

		// A style of 0 skips setAnimationStyle, so the popup keeps its default animation.
		if (style != 0)
		{

			// 设置弹出窗体动画效果

			this.setAnimationStyle(style);
		}
	}

	/**
	 * 返回弹出窗口的View
	 * @return
	 */
	public View getView()
	{
		return mMenuView;
	}

	/**
	 * Steps: up to 800 gives 110, 801 to 1280 gives 150, above 1280 gives 220; e.g. a value of
	 * 1000 gives 150.
	 */
	public int getHeigh(){
		int h=0;
		int h1=800;
		int h2=1280;
		int screenHeight=HardInfo.disHeight;
		if(screenHeight<=h1){
			h=110;
		}
		if(screenHeight>h1&&screenHeight<=h2){
			h=150;
		}
		if(screenHeight>h2){
			h=220;
		}
		return h;
	}

}
