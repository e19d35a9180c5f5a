/*
 * setData hands the bar the list, the shared item list and the section positions, and nothing is
 * drawn until then. The bar's height is split into equal slices, one per section, and each letter
 * is drawn centered in its slice. A touch that starts on the bar maps y to a slice. The list is
 * scrolled and the preview updated only when that slice changes. Release or cancel ends indexing
 * and hides the preview.
 */
package com.jallatix.logistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The column of section letters drawn by PinnedHeaderListView along its right edge. Touching a
 * letter scrolls the list to that section and shows the letter as a preview. Touch coordinates
 * are those of the list, which forwards its events here.
 */
public class IndexBarView extends View {

    private PinnedHeaderListView mListView;
    private ArrayList<String> mListItems;
    private ArrayList<Integer> mListSectionPos;
    private final Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsIndexing;
    /**
     * -1 means no section is chosen, so the first touch always differs and scrolls the list; it is
     * reset to -1 on release.
     */
    private int mCurrentSectionPosition = -1;

    public IndexBarView(Context context) {
        super(context);
        init();
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mIndexPaint.setColor(Color.GRAY);
        mIndexPaint.setTextAlign(Paint.Align.CENTER);
        mIndexPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setData(PinnedHeaderListView listView, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
        mListView = listView;
        mListItems = listItems;
        mListSectionPos = listSectionPos;
    }

    private int sectionCount() {
        return mListSectionPos == null ? 0 : mListSectionPos.size();
    }

    private float sectionHeight() {
        int count = sectionCount();
        // Each section gets an equal slice: a 520 px bar with 26 sections gives 20 px each. Zero
        // sections gives 0 instead of dividing by zero.
        return count == 0 ? 0 : (float) getHeight() / count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = sectionCount();
        if (count == 0) {
            return;
        }
        float h = sectionHeight();
        float x = getWidth() / 2f;
        // Ascent is negative, so subtracting descent plus ascent from h and halving places the
        // baseline where the text is centered vertically in its slice.
        float textOffset = (h - (mIndexPaint.descent() + mIndexPaint.ascent())) / 2f;
        for (int i = 0; i < count; i++) {
            // mListSectionPos holds indexes into mListItems, so this reads the text of the section
            // row, not of a city.
            String letter = mListItems.get(mListSectionPos.get(i));
            canvas.drawText(letter, x, i * h + textOffset, mIndexPaint);
        }
    }

    private boolean contains(float x, float y) {
        // Compares against getLeft and getTop because events arrive in the list's coordinates.
        // There is no right bound because the list lays the bar out flush with its right edge.
        return x >= getLeft() && y >= getTop() && y <= getTop() + getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false lets the list handle the event itself.
        if (sectionCount() == 0 || mListView == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!contains(ev.getX(), ev.getY())) {
                    return false;
                }
                mIsIndexing = true;
                filterListItem(ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves count only after a down that landed on the bar, so a drag started
                // elsewhere keeps scrolling the list.
                if (mIsIndexing) {
                    filterListItem(ev.getY());
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsIndexing) {
                    mIsIndexing = false;
                    mCurrentSectionPosition = -1;
                    mListView.setPreviewTextVisibility(false, null);
                    return true;
                }
                return false;
        }
        return false;
    }

    /** Scrolls the list to the section under y and shows its letter. */
    private void filterListItem(float y) {
        int count = sectionCount();
        // With top 0 and 20 px slices, y 95 gives index 4. A drag above or below the bar is
        // clamped to the first or last section.
        int index = (int) ((y - getTop()) / sectionHeight());
        if (index < 0) index = 0;
        if (index >= count) index = count - 1;
        int position = mListSectionPos.get(index);
        // Repeated moves within one slice do nothing, so setSelection runs only when the section
        // changes.
        if (position != mCurrentSectionPosition) {
            mCurrentSectionPosition = position;
            String letter = mListItems.get(position);
            mListView.setPreviewTextVisibility(true, letter);
            mListView.setSelection(position);
        }
    }
}
