/*
 * Builds a focusable popup from an inflated layout. It is either full width over a translucent
 * black backdrop or content width over a transparent one, with an optional animation style. A
 * touch released above the top edge of the child layoutID dismisses it. getView exposes the
 * inflated layout for wiring its widgets, getHeigh maps HardInfo.disHeight to a height, and
 * bgAlpha sets the alpha of the host activity's window.
 */
package com.jallatix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CreatePopuWindow  extends PopupWindow {
	 private View mMenuView;
	 ColorDrawable  backgroundDrawable;

		/**
		 * 自定义弹出窗口的主界面
		 * 
		 * @param context
		 * @param xmlID
		 *            主界面的xml文件id
		 * @param layoutID
		 *            主界面的根布局id
		 * @param type
		 *            动画的样式。0表示默认
		 * @param whetherSW
		 *            是否跨屏
		 */
		public CreatePopuWindow(Activity context, int xmlID, final int layoutID, int type, boolean whetherSW) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
			mMenuView = inflater.inflate(xmlID, null);
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			if (whetherSW) {
				// 设置SelectPicPopupWindow弹出窗口的宽
				this.setWidth(LayoutParams.FILL_PARENT);
				// 0x7D000000 is ARGB black with partial alpha. The else branch uses 0, which is
				// fully transparent.
				backgroundDrawable = new ColorDrawable(0x7D000000);
			} else {
				this.setWidth(LayoutParams.WRAP_CONTENT);
				backgroundDrawable = new ColorDrawable(0);
			}
			// 设置SelectPicPopupWindow弹出窗口的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗口可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗口的背景
			if (type != 0) {
				// 设置SelectPicPopupWindow弹出窗口动画
				this.setAnimationStyle(type);
			}
			this.setBackgroundDrawable(backgroundDrawable);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					// The child's top is read on every touch. event.getY is relative to mMenuView,
					// so the two coordinates match when layoutID is a direct child of the inflated
					// root.
					int height = mMenuView.findViewById(layoutID).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					// Returning true consumes every touch that reaches the content view, including
					// releases below the child that do not dismiss.
					return true;
				}
			});

		}

		// 获取界面
		public View getView() {
			return mMenuView;
		}

		/**
		 * @return 屏幕高度的适合的pop高度
		 */
		public int getHeigh() {
			// For example, a height of 800 gives 110, 1000 gives 150 and 1500 gives 220.
			int screenHeigh = HardInfo.disHeight;
			if (screenHeigh <= 800) {
				return 110;
			} else if (screenHeigh > 800 && screenHeigh <= 1280) {
				return 150;
			} else if (screenHeigh > 1280) {
				return 220;
			}
			return 0;
		}

		/**
		 * @param aty
		 *            上下文
		 * @param bgAlpha
		 *            透明的倍数(0.1~1.0f)
		 */
		public void bgAlpha(Activity aty, float bgAlpha) {

			WindowManager.LayoutParams lp = aty.getWindow().getAttributes();
			// The alpha applies to the whole activity window: 1.0 is opaque and lower values make
			// it see-through.
			lp.alpha = bgAlpha;
			aty.getWindow().setAttributes(lp);

		}
}
