/*
 * A custom View that divides its height into equal slots, one per entry in letters, and draws each
 * entry centred in its slot. dispatchTouchEvent turns the finger's Y position into a slot index.
 * Whenever that index changes, it notifies the listener and updates the optional centre TextView.
 * The field choose holds the highlighted slot and is shared by drawing and touch handling; it is
 * reset to -1 on lift, on cancel and when a new letter list is set.
 */
package com.jallatix.mycustomer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Letter index drawn down the right edge of a customer list. Touching or sliding over it reports
 * the letter under the finger and shows it in the optional centre TextView while the finger is
 * down. The letters are A to Z and "#" until setAlphabetList gives the list's own letters.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Holds a mutable copy of the defaults, because setAlphabetList clears and refills it in
     * place.
     */
    private final List<String> letters = new ArrayList<>(Arrays.asList(DEFAULT_LETTERS));
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means nothing is highlighted; it also makes the first touch on any slot count as a
     * change.
     */
    private int choose = -1;
    private final Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The centre view that shows the touched letter; hidden when the finger lifts. */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    /** Replaces the letters shown; an empty or null list restores A to Z and "#". */
    public void setAlphabetList(List<String> alphabet) {
        // The list is cleared before it is refilled, so a caller's list is copied and later
        // changes to that list do not reach the bar.
        letters.clear();
        if (alphabet == null || alphabet.isEmpty()) {
            letters.addAll(Arrays.asList(DEFAULT_LETTERS));
        } else {
            letters.addAll(alphabet);
        }
        // The old index could name a different letter, or lie past the end, in the new list.
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // For example, a height of 540 px with the 27 default entries gives slots of 20 px.
        float singleHeight = (float) height / letters.size();
        // Text takes 80% of a slot but never exceeds 12sp, so 20 px slots give 16 px text unless
        // 12sp is smaller on this screen.
        float textSize = Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        for (int i = 0; i < letters.size(); i++) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(textSize);
            // The touched slot is drawn in the accent colour and all others in grey.
            paint.setColor(i == choose ? Color.parseColor("#FF6600") : Color.parseColor("#666666"));
            String letter = letters.get(i);
            // Subtracting half the measured width centres each glyph horizontally, whatever its
            // width.
            float xPos = width / 2f - paint.measureText(letter) / 2f;
            // The baseline sits at the slot's middle plus a third of the text size, which roughly
            // centres the glyphs vertically; slot 2 with 20 px slots and 16 px text gives 40 + 10
            // + 5.33 = 55.33.
            float yPos = singleHeight * i + singleHeight / 2f + textSize / 3f;
            canvas.drawText(letter, xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before layout the height is 0, and the division below would be meaningless; the event is
        // still consumed.
        if (letters.isEmpty() || getHeight() == 0) {
            return true;
        }
        int action = event.getAction();
        // For example, y = 270 on a 540 px bar with 27 entries gives 13, which is "N" in the
        // defaults. A finger slightly above the top gives a fraction such as -0.5, which truncates
        // to 0. Further off the bar, the index can be negative or at least size.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Lifting or cancelling clears the highlight and hides the centre text, but does not call
        // the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            invalidate();
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // The listener fires only when the slot changes, so sliding within one slot reports once.
        // Indices off the bar are skipped, and the last letter stays highlighted.
        if (index != choose && index >= 0 && index < letters.size()) {
            String letter = letters.get(index);
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            if (textDialog != null) {
                textDialog.setText(letter);
                textDialog.setVisibility(View.VISIBLE);
            }
            choose = index;
            invalidate();
        }
        // Returning true for every event keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }
}
