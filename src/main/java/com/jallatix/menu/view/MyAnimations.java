/*
 * Animates an arc-shaped pop-out menu held in a MenuItemView: startAnimations toggles it open or
 * closed by its status (5 or 6), and endAnimations runs a closing sequence directly. Child offsets
 * lie on a quarter circle whose radius, converted by dip2px, and X/Y sign flags come from the
 * container. Steps are chained through animation listeners: on opening, menu_2_middle grows and
 * only then are children placed, spun and faded in; on closing, children spin and menu_2_middle
 * shrinks after duration ms. Both entry points flip the container's status synchronously at their
 * end, and the listeners read that flipped value.
 */
package com.jallatix.menu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jallatix.shopapp.R;

public class MyAnimations {
	public static final float PI = 3.1415927f;

	/**
	 * Read only by getRotateAnimation to pick the rotation direction; it starts false.
	 */
	private static boolean clockwise;

	public static void startAnimations(final Context context,final MenuItemView container,final ImageView menu_2_middle,final ImageView menu_1_middle,final ImageButton top_nav1_more, final View mengban_view,final int duration) {
		// The context must implement OnItemMenuClickListener, or this cast throws
		// ClassCastException before any animation starts.
		final OnItemMenuClickListener listener = (OnItemMenuClickListener) context;
		// Arc radius in pixels; dip2px takes 5 dp off the container's radius before scaling.
		final float radius = dip2px(context, container.getRadius());
		// Status 5 runs the opening sequence and 6 the closing one; any other value animates
		// nothing, and the flip at the end turns it into 5.
		if (container.getStatus() == 5) {//展开菜单

			mengban_view.setVisibility(View.VISIBLE);
			/*快捷按钮*/
			if (top_nav1_more != null) {
				// Stays unclickable while the menu is open; the closing path makes it clickable
				// again.
				top_nav1_more.setClickable(false);
			}
			/*1级外围中圈缩放*/
			if (menu_2_middle != null) {
				//缩放
				Animation animation = new ScaleAnimation(0.1f, 1.1f, 0.1f, 1.1f,
						Animation.RELATIVE_TO_SELF, 1,
						Animation.RELATIVE_TO_SELF, 1);
				animation.setInterpolator(new DecelerateInterpolator());//插入器
				// The view grows from 0.1 to 1.1 around its bottom-right corner over 400 ms; with
				// fill-after off it snaps back to normal size when done.
				animation.setDuration(400);
				animation.setFillAfter(false);//View的最终状态是否保持
				menu_2_middle.startAnimation(animation);
				menu_2_middle.setVisibility(View.VISIBLE);
				//动画事件监听
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						//显示2级菜单底图
						menu_1_middle.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					// Children are placed only after menu_2_middle has finished growing.
					@Override
					public void onAnimationEnd(Animation animations) {
						/*2级菜单*/
						for (int i = 0; i < container.getChildCount(); i+=1) {
							//动画事件
							final AnimationSet animationSet = new AnimationSet(true);
							//1级子控件
							final View childView = container.getChildAt(i);
							// Needs at least two children: with one, itemCount - 1 is 0 and the
							// integer offset division below throws ArithmeticException.
							final int itemCount = container.getChildCount();
							// Child i sits at angle (PI/2)/(n-1)*i, spreading n children evenly
							// over a quarter turn; with 4 children and radius 190.5 px the angles
							// are 0, 30, 60 and 90 degrees and the x offsets 0, 95.25, 165 and
							// 190.5 px before the flag sets their sign.
							float XFlag = container.getFlagX();
							//按钮正弦运动（四分之一圆周）
							float SinValue =  XFlag  * ((float) (radius * Math.sin(PI / 2 / (itemCount-1) * i)));
							//按钮余弦运动
							float CosValue = container.getFlagY()
									* ((float) (radius * Math.cos(PI / 2 / (itemCount-1) * i)));
							//位移动画
							final TranslateAnimation translateSelf = new TranslateAnimation(SinValue, 0, CosValue, 0);
							//可点击
							childView.setClickable(true);
							childView.setFocusable(true);
							// The child starts at its arc offset and ends at its laid-out
							// position; with zero duration this is a jump, not a slide. Its start
							// offset staggers children by i*100/(n-1) ms in integer division, e.g.
							// 0, 33, 66 and 100 ms for 4 children.
							translateSelf.setDuration(0);
							//相对偏移x/n
							translateSelf.setStartOffset(i * 100 / (container
									.getChildCount() - 1));

							//旋转动画
							RotateAnimation rotateAnimation = new RotateAnimation(
									0,360, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							// Each child spins one full turn over duration ms while fading in over
							// 300 ms.
							rotateAnimation.setDuration(duration);

							//透明度动画
							Animation alphaAnimation = new AlphaAnimation(0,1);
							alphaAnimation.setDuration(300);

							animationSet.addAnimation(alphaAnimation);
							animationSet.addAnimation(rotateAnimation);
							// Fill-after on the set keeps each child opaque at its final position
							// once the set ends.
							animationSet.setFillAfter(true);
							animationSet.addAnimation(translateSelf);

							childView.startAnimation(animationSet);
							// Copies the loop index so each click listener reports its own child
							// position.
							final int item = i;
							animationSet.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {
									//显示按钮
									childView.setVisibility(View.VISIBLE);
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {

								}
							});

							//点击事件
							childView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Marks the menu closed before notifying the context, then
									// enlarges the tapped child and makes every child unclickable.
									container.setStatus(5);
									listener.onmenuclick(item);
									toShowAnimations(container, menu_2_middle, item);
								}
							});
						}

						AnimationSet animation = new AnimationSet(true);
						ScaleAnimation scale = new ScaleAnimation(1f, 1.3f,
								1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						TranslateAnimation translateSelf= new TranslateAnimation(
								Animation.RELATIVE_TO_SELF, 0.f,
								Animation.RELATIVE_TO_SELF, 0.1f,
								Animation.RELATIVE_TO_SELF, 0.f,
								Animation.RELATIVE_TO_SELF, 0.1f);
						animation.setInterpolator(context, R.anim.cycle);
						animation.setDuration(0);
						animation.setFillAfter(false);
						animation.setStartOffset(0);
						animation.addAnimation(scale);
						animation.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

								menu_1_middle.setVisibility(View.GONE);

							}
						});

					}
				});
			}

		} else if (container.getStatus() == 6) {
			//旋转动画
			Animation rotateAnimation = new RotateAnimation(0, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// A zero-degree, zero-length rotation does nothing visible; its end callback is where
			// the closing steps run.
			rotateAnimation.setDuration(0);
			// This filled state is cleared when the shrink of menu_2_middle ends.
			rotateAnimation.setFillAfter(true);//保持动画播放完的状态
			menu_1_middle.startAnimation(rotateAnimation);
			rotateAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mengban_view.setVisibility(View.GONE);

					if(top_nav1_more != null){
						top_nav1_more.setClickable(true);
					}

					for (int i = 0; i < container.getChildCount(); i++) {

						final AnimationSet animationSet = new AnimationSet(true);
						final View childView = container.getChildAt(i);
						int itemCount = container.getChildCount();
						childView.setVisibility(View.VISIBLE);
						float XFlag = container.getFlagX();
						//按钮正弦运动（四分之一圆周）
						float SinValue =  XFlag  * ((float) (radius * Math.sin(PI / 2 / (itemCount-1) * i)));
						//按钮余弦运动
						float CosValue = container.getFlagY()
								* ((float) (radius * Math.cos(PI / 2 / (itemCount-1) * i)));
						//位移动画

						TranslateAnimation translateSelf = new TranslateAnimation(0, SinValue, 0, CosValue);
						//不可点击
						childView.setClickable(false);
						childView.setFocusable(false);
						translateSelf.setFillAfter(true);
						translateSelf.setDuration(0);
						translateSelf.setStartOffset((i * 100) / (container.getChildCount() - 1));
						//旋转动画
						final RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation1.setDuration(duration);
						rotateAnimation1.setFillAfter(true);

						// Only the rotation is added to the set, so children spin in place for
						// duration ms.
						animationSet.addAnimation(rotateAnimation1);
						//动画播放
						childView.startAnimation(animationSet);
						/**
						 * 动画监听
                         */
						rotateAnimation1.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							// By the time this fires, the status has already been flipped to 5, so
							// children are hidden; if the menu is reopened first, the status reads
							// 6 and they stay visible.
							@Override
							public void onAnimationEnd(Animation animation) {
								//隐藏按钮
								if (container.getStatus() == 5) {
									childView.setVisibility(View.GONE);
								}
							}
						});
					}

					if (menu_2_middle != null) {
						// Once the children have spun for duration ms, the view shrinks to a
						// quarter around its bottom-right corner over 400 ms, after which both
						// middle images are hidden.
						Animation shrinkAnimation = new ScaleAnimation(1f, 0.25f,
								1f, 0.25f, Animation.RELATIVE_TO_SELF, 1.0f,
								Animation.RELATIVE_TO_SELF, 1.0f);
						shrinkAnimation.setInterpolator(new DecelerateInterpolator());
						shrinkAnimation.setDuration(400);
						shrinkAnimation.setFillAfter(false);
						shrinkAnimation.setStartOffset(duration);
						menu_2_middle.startAnimation(shrinkAnimation);
						shrinkAnimation.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

								menu_2_middle.setVisibility(View.GONE);
								// Drops the filled zero rotation so the view carries no animation
								// when it is shown again.
								menu_1_middle.clearAnimation();
								menu_1_middle.setVisibility(View.GONE);

							}
						});
					}
				}
			});

		}
		//设置按钮状态
		container.setStatus(container.getStatus() == 5 ? 6 : 5);

	}


	/**
	 * Enlarges only the child at idx, and turns off clicks and focus on all children.
	 */
	private static void toShowAnimations(ViewGroup container, ImageView menu_2_middle, int idx){
		for(int i=0;i<container.getChildCount();i++){
			final View childView = container.getChildAt(i);
			if(i==idx)
				childView.startAnimation(getMaxAnimation(300));
			childView.setClickable(false);
			childView.setFocusable(false);
		}
	}
	private static Animation getMiniAnimation(int duration){
		Animation animation = new ScaleAnimation(1.0f, 0.0f,1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		return animation;
	}
	//菜单的放大渐变
	private static Animation getMaxAnimation(int duration){
		// Doubles the size around the centre while fading to 0.6 alpha, then returns to normal
		// because fill-after is off; setDuration on the set applies to both parts.
		AnimationSet animation = new AnimationSet(true);
		ScaleAnimation animationScale = new ScaleAnimation(1.0f, 2.0f,1.0f, 2.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation AlphaAnimation = new AlphaAnimation(1.0f, 0.6f);
		animation.addAnimation(animationScale);
		animation.addAnimation(AlphaAnimation);
		animation.setDuration(duration);
		animation.setFillAfter(false);
		return animation;
	}
	public static void getRotateAnimation(View view, float fromDegrees, float
			toDegress, int duration) {
		RotateAnimation rotateAnimation;
		// With clockwise false the from and to angles are swapped, so the view turns from
		// toDegress back to fromDegrees.
		if (clockwise) {
			rotateAnimation = new RotateAnimation(fromDegrees, toDegress,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		} else {
			rotateAnimation = new RotateAnimation(toDegress, fromDegrees,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
		}

		rotateAnimation.setDuration(duration);
		rotateAnimation.setFillAfter(true);
		view.startAnimation(rotateAnimation);
	}


	public static void getRemoteAnimation(View view,int duration) {
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		rotateAnimation.setDuration(duration);
		rotateAnimation.setFillAfter(true);
		view.startAnimation(rotateAnimation);

	}

	public static float dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Takes 5 dp off before scaling; e.g. 100 dp at density 2 gives 95 * 2 + 0.5 = 190.5. The
		// result stays a float, so the 0.5 is kept in the value rather than used for rounding.
		return (dpValue - 5) * scale + 0.5f;
	}
	public static float dip22px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Plain dp to px without the 5 dp reduction: 100 dp at density 2 gives 200.5.
		return dpValue * scale + 0.5f;
	}


	/**
	 * Closes without a status check: it makes the shortcut button clickable at once, spins each
	 * child and shrinks menu_2_middle to nothing, but does not touch the overlay or menu_1_middle.
	 */
	public static void endAnimations(final Context context,final MenuItemView container,final ImageView menu_2_middle,final ImageView menu_1_middle,final ImageButton top_nav1_more, final int duration){
		final float radius = dip2px(context, container.getRadius());
		if(top_nav1_more != null){
			top_nav1_more.setClickable(true);
		}
		/*子菜单运动菜单收缩*/
		for (int i = 0; i < container.getChildCount(); i++) {
			final AnimationSet animationSet = new AnimationSet(true);
			final View childView = container.getChildAt(i);
			int itemCount = container.getChildCount();
			childView.setVisibility(View.VISIBLE);
			float XFlag = container.getFlagX();
			//按钮正弦运动（四分之一圆周）
			float SinValue =  XFlag  * ((float) (radius * Math.sin(PI / 2 / (itemCount-1) * i)));
			//按钮余弦运动
			float CosValue = container.getFlagY()
					* ((float) (radius * Math.cos(PI / 2 / (itemCount-1) * i)));
			//位移动画

			TranslateAnimation translateSelf = new TranslateAnimation(0, SinValue, 0, CosValue);
			//不可点击
			childView.setClickable(false);
			childView.setFocusable(false);
			translateSelf.setFillAfter(true);
			translateSelf.setDuration(0);
			translateSelf.setStartOffset((i * 100) / (container.getChildCount() - 1));
			//旋转动画
			final RotateAnimation rotateAnimation1 = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation1.setDuration(duration);
			rotateAnimation1.setFillAfter(true);

			animationSet.addAnimation(rotateAnimation1);
			//动画播放
			childView.startAnimation(animationSet);
			/**
			 * 动画监听
             */
			rotateAnimation1.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				// Since the flip at the end runs first, children are hidden only when this call
				// started at status 6.
				@Override
				public void onAnimationEnd(Animation animation) {
					//隐藏按钮
					if (container.getStatus() == 5) {
						childView.setVisibility(View.GONE);
					}
				}
			});
		}


		if (menu_2_middle != null) {
			Animation animation = new ScaleAnimation(1f, 0f,
					1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setDuration(400);
			animation.setFillAfter(false);
			// Starts after duration ms and shrinks fully to 0, unlike the quarter size used in
			// startAnimations.
			animation.setStartOffset(duration);
			menu_2_middle.startAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					menu_2_middle.setVisibility(View.GONE);

				}
			});
		}

		//设置按钮状态
		container.setStatus(container.getStatus() == 5 ? 6 : 5);
	}

}
