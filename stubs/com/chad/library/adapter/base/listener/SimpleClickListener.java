/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): a
 * RecyclerView.OnItemTouchListener that turns taps and long presses on rows of a BaseQuickAdapter
 * into item / item child (long) click callbacks; child views are those a row registered with
 * BaseViewHolder.addOnClickListener / addOnLongClickListener.
 */
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView recyclerView;
    protected BaseQuickAdapter baseQuickAdapter;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || mGestureDetector == null) {
            recyclerView = rv;
            if (rv.getAdapter() instanceof BaseQuickAdapter) {
                baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
            }
            mGestureDetector = new GestureDetector(rv.getContext(), new TapListener());
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private final class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return dispatch(e, false);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            dispatch(e, true);
        }
    }

    private boolean dispatch(MotionEvent e, boolean longPress) {
        if (recyclerView == null) {
            return false;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return false;
        }
        RecyclerView.ViewHolder h = recyclerView.getChildViewHolder(child);
        if (!(h instanceof BaseViewHolder)) {
            return false;
        }
        BaseViewHolder vh = (BaseViewHolder) h;
        BaseQuickAdapter adapter = vh.getQuickAdapter() != null ? vh.getQuickAdapter() : baseQuickAdapter;
        if (adapter == null || isHeaderOrFooterView(vh.getItemViewType())) {
            return false;
        }
        int position = vh.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (position < 0) {
            return false;
        }
        // A long press on a child registered for long clicks stops here without
        // onItemChildLongClick. In this stub that call comes only through dispatchItemChild from
        // the holder's own long click listener, while the library's gesture handling makes it
        // directly.
        Set<Integer> ids = longPress ? vh.getItemChildLongClickViewIds() : vh.getChildClickViewIds();
        for (Integer id : ids) {
            View cv = child.findViewById(id);
            // Unlike the library, which marks the matched child pressed while reporting the click,
            // this stub sets no pressed state on the child or the row.
            if (cv != null && cv.isShown() && cv.isEnabled() && inRangeOfView(cv, e)) {
                // Views registered by the holder report their own clicks (dispatchItemChild below).
                if (!longPress && !cv.hasOnClickListeners()) {
                    onItemChildClick(adapter, cv, position);
                }
                return true;
            }
        }
        if (longPress) {
            onItemLongClick(adapter, child, position);
        } else {
            onItemClick(adapter, child, position);
        }
        return true;
    }

    /**
     * Called by BaseViewHolder when a registered child view is clicked (or long clicked) and the
     * adapter has no listener of its own: passes the click to the SimpleClickListeners added to the
     * RecyclerView that shows the row. Returns true when one was there.
     */
    public static boolean dispatchItemChild(View itemView, BaseQuickAdapter adapter, View view, int position, boolean longClick) {
        // This route exists only in the stub. RecyclerView's private touch listener list is read
        // by reflection and copied. A failed read, or a row not directly inside a RecyclerView,
        // gives false.
        ViewParent parent = itemView.getParent();
        if (!(parent instanceof RecyclerView)) {
            return false;
        }
        List<?> listeners;
        try {
            Field f = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            f.setAccessible(true);
            listeners = new ArrayList<>((List<?>) f.get(parent));
        } catch (Exception e) {
            return false;
        }
        boolean found = false;
        for (Object l : listeners) {
            if (l instanceof SimpleClickListener) {
                found = true;
                if (longClick) {
                    ((SimpleClickListener) l).onItemChildLongClick(adapter, view, position);
                } else {
                    ((SimpleClickListener) l).onItemChildClick(adapter, view, position);
                }
            }
        }
        return found;
    }

    private static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
                || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight()));
    }

    private static boolean isHeaderOrFooterView(int type) {
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.FOOTER_VIEW || type == BaseQuickAdapter.LOADING_VIEW;
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
