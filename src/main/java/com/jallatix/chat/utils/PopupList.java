/*
 * Shows a popup menu of text items in one horizontal row, centered above an anchor view. show asks
 * the listener, closes any menu this object still holds, adds a TextView per item, measures the
 * row and places the window. A click on an item closes the menu, then reports the item's index.
 * The popupWindow field is shared by show and hidePopupListWindow, so one PopupList keeps at most
 * one menu open.
 */
package com.jallatix.chat.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A dark one-row menu of text items shown above a view; a tap on an item closes it and tells the
 * listener which item it was.
 */
public class PopupList {

    /**
     * Both callbacks receive the anchor view as the context view, and showPopupList receives it as
     * adapterView too.
     */
    public interface PopupListListener {
        /** Asked before showing; false keeps the menu closed. */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position);
    }

    private final Context context;
    private PopupWindow popupWindow;

    public PopupList(Context context) {
        this.context = context;
    }

    public void show(View anchorView, List<String> items, PopupListListener listener) {
        show(anchorView, 0, items, listener);
    }

    public void show(final View anchorView, final int contextPosition, List<String> items, final PopupListListener listener) {
        // Nothing is shown for a missing anchor or an empty list. With no listener, the menu is
        // shown without asking.
        if (anchorView == null || items == null || items.isEmpty()) {
            return;
        }
        if (listener != null && !listener.showPopupList(anchorView, anchorView, contextPosition)) {
            return;
        }
        // Drops a menu opened earlier by this object, so a second show replaces it instead of
        // leaving two windows open.
        hidePopupListWindow();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(5));
        row.setBackground(bg);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(items.get(i));
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            int h = dp(12);
            int v = dp(8);
            item.setPadding(h, v, h, v);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes before the callback, so the listener may open a new menu
                    // from onPopupListClick.
                    hidePopupListWindow();
                    if (listener != null) {
                        listener.onPopupListClick(anchorView, contextPosition, position);
                    }
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popupWindow = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The row is measured before showing so its size is known. Example: an anchor of 300x100
        // px and a row of 200x60 px give xOff 50, which centers the row. A drop-down starts at the
        // anchor's bottom, so yOff -160 puts the row's bottom on the anchor's top.
        int xOff = (anchorView.getWidth() - row.getMeasuredWidth()) / 2;
        int yOff = -anchorView.getHeight() - row.getMeasuredHeight();
        popupWindow.showAsDropDown(anchorView, xOff, yOff);
    }

    public void hidePopupListWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    /**
     * Converts dp to pixels and truncates; at density 3, dp(5) is 15.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
