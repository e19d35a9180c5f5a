/*
 * setAdapter wraps the caller's adapter in MenuAdapter, so every row becomes a SwipeMenuLayout:
 * the caller's row view, with a horizontal strip of buttons placed just past its right edge.
 * beginTouch records the down point and the row under it. onInterceptTouchEvent takes the gesture
 * away from children once it turns horizontal. onTouchEvent then scrolls that row's layout to
 * reveal the buttons, and on release snaps it open or shut. openView, the single row left open, is
 * shared by the touch code and the button click handlers.
 */
package com.jallatix.SwipeMeauListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows can be swiped to the left to show buttons (delete ...) behind them. The
 * buttons come from setMenuCreator; a tap on one goes to the OnMenuItemClickListener with the
 * row's position and the button's index, and closes the row. A swipe over half the buttons'
 * width leaves the row open, less closes it again; a new swipe closes the row open before.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * position is the adapter position the row was last bound to; index is the button's place in
	 * the menu's list.
	 */
	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * onSwipeStart fires once per gesture, when it first counts as a horizontal swipe; onSwipeEnd
	 * fires when that gesture ends with UP or CANCEL.
	 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;
	/**
	 * Distance in pixels a finger must move before a move can count as a swipe.
	 */
	private final int touchSlop;

	private float downX;
	private float downY;
	private boolean swiping;
	/**
	 * The row under the down point, or INVALID_POSITION when there is none.
	 */
	private int touchPosition = INVALID_POSITION;
	/**
	 * Null when the child under the finger is not a SwipeMenuLayout (no row, or a header or footer
	 * view), which blocks swiping.
	 */
	private SwipeMenuLayout touchView;
	/**
	 * At most one row is kept open; a new swipe on another row closes this one.
	 */
	private SwipeMenuLayout openView;
	/**
	 * The row's scroll at the down event, so dragging an already open row continues from its open
	 * offset.
	 */
	private int startScroll;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		this.mOnSwipeListener = onSwipeListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// null passes through so the list can be cleared; each call makes a new wrapper that
		// registers its own observer on the given adapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down is recorded here as well because, when a child consumes it, onTouchEvent never
		// sees the down.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			beginTouch(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			// Returning true takes the rest of the gesture from the children; later events arrive
			// in onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				beginTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// Before the swipe starts, a different row that is still open is closed, so
				// openView never refers to a row other than the one being dragged.
				if (!swiping && isHorizontalSwipe(ev)) {
					swiping = true;
					if (openView != null && openView != touchView) {
						openView.close();
						openView = null;
					}
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeStart(touchPosition);
					}
				}
				if (swiping && touchView != null) {
					// Example: startScroll 0, downX 300, current x 220 gives 80. With a 150 px
					// menu, the row scrolls to 80; a drag to the right past the start gives a
					// negative value, which is clamped to 0.
					int x = startScroll + (int) (downX - ev.getX());
					touchView.scrollTo(Math.max(0, Math.min(x, touchView.getMenuWidth())), 0);
					// Consuming the move keeps ListView from scrolling vertically during the
					// swipe.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping && touchView != null) {
					swiping = false;
					// Integer half of the menu width: with 150 px, a scroll of 76 or more opens
					// the row, and 75 or less closes it.
					if (touchView.getScrollX() > touchView.getMenuWidth() / 2) {
						touchView.open();
						openView = touchView;
					} else {
						touchView.close();
						if (openView == touchView) {
							openView = null;
						}
					}
					if (mOnSwipeListener != null) {
						mOnSwipeListener.onSwipeEnd(touchPosition);
					}
					// The list gets a CANCEL copy instead of the UP, which ends its own press and
					// click handling, so a swipe never also counts as a row click; the obtained
					// event is recycled afterwards.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void beginTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		// With no row under the point this is INVALID_POSITION, and getChildAt then returns null
		// for the out-of-range index.
		touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		View child = getChildAt(touchPosition - getFirstVisiblePosition());
		touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
		startScroll = touchView == null ? 0 : touchView.getScrollX();
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// Rows with no buttons, or not yet measured, have menu width 0 and never swipe. A move
		// with dx 20 and dy 25 stays a vertical scroll.
		return touchView != null && touchView.getMenuWidth() > 0 && dx > touchSlop && dx > dy;
	}

	/**
	 * Passes counts, items, ids, view types and enabled state to the caller's adapter and only
	 * wraps each row view; the observer forwards the caller's change notices so the list
	 * refreshes.
	 */
	private class MenuAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new android.database.DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// The caller receives its own earlier content view as convertView, so it can reuse
				// it.
				View content = adapter.getView(position, layout.getContentView(), parent);
				layout.setContentView(content);
				// A recycled layout may have been left scrolled open at another position, so it is
				// reset to closed.
				layout.close();
			} else {
				layout = new SwipeMenuLayout(getContext());
				layout.setContentView(adapter.getView(position, null, parent));
			}
			// A new menu is built on every bind; without a creator it stays empty, so the row
			// cannot be swiped.
			SwipeMenu menu = new SwipeMenu(getContext());
			menu.setViewType(adapter.getItemViewType(position));
			if (mMenuCreator != null) {
				mMenuCreator.create(menu);
			}
			// Rebuilds the buttons with this position captured for their clicks.
			layout.setMenu(position, menu);
			return layout;
		}
	}

	/**
	 * Lays out the content at x 0..width and the button strip at width..width+menuWidth, off
	 * screen until scrollX moves it in. It is an inner class so the click handlers can reach
	 * openView and the listener.
	 */
	private class SwipeMenuLayout extends ViewGroup {
		private View contentView;
		private LinearLayout menuView;

		SwipeMenuLayout(Context context) {
			super(context);
			// AbsListView.LayoutParams is the type ListView uses for its children: full width,
			// height from the content.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		View getContentView() {
			return contentView;
		}

		void setContentView(View view) {
			// Rebinding the same content view leaves it in place instead of removing and re-adding
			// it.
			if (contentView == view) {
				return;
			}
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = view;
			// addView throws when the child still has a parent, so the view is detached from any
			// old parent first.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, 0);
		}

		void setMenu(final int position, final SwipeMenu menu) {
			// The old strip is removed so buttons from earlier binds do not pile up.
			if (menuView != null) {
				removeView(menuView);
			}
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.getMenuItem(i);
				LinearLayout button = new LinearLayout(getContext());
				button.setOrientation(LinearLayout.VERTICAL);
				button.setGravity(Gravity.CENTER);
				button.setBackground(item.getBackground());
				if (item.getIcon() != null) {
					ImageView icon = new ImageView(getContext());
					icon.setImageDrawable(item.getIcon());
					button.addView(icon);
				}
				if (item.getTitle() != null) {
					TextView title = new TextView(getContext());
					title.setText(item.getTitle());
					title.setTextColor(item.getTitleColor());
					title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
					title.setGravity(Gravity.CENTER);
					button.addView(title);
				}
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is closed and released as openView before the listener runs.
						close();
						if (openView == SwipeMenuLayout.this) {
							openView = null;
						}
						if (mOnMenuItemClickListener != null) {
							mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				// The button's height fills the strip, which onMeasure makes exactly as tall as
				// the content.
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
			}
			addView(menuView);
		}

		int getMenuWidth() {
			// Reads the measured width, which is 0 before the first measure pass.
			return menuView == null ? 0 : menuView.getMeasuredWidth();
		}

		void open() {
			scrollTo(getMenuWidth(), 0);
		}

		void close() {
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width comes from the spec's size whatever its mode. The content is measured at
			// that exact width with free height. The strip takes its natural width at exactly the
			// content's height, and this layout is as tall as the content, or 0 without one.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = 0;
			if (contentView != null) {
				contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = contentView.getMeasuredHeight();
			}
			if (menuView != null) {
				menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			// Example: width 1080 with a 300 px strip puts the strip at 1080..1380; open() scrolls
			// by 300, showing it at 780..1080 on screen.
			int width = r - l;
			if (contentView != null) {
				contentView.layout(0, 0, width, contentView.getMeasuredHeight());
			}
			if (menuView != null) {
				menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
			}
		}
	}
}
