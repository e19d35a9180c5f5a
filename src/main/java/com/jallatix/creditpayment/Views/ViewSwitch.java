/*
 * A two-state control where one checked flag drives both drawing and click handling. onTouchEvent
 * turns each finger lift into performClick, which flips the flag, redraws and then notifies the
 * listener before the base click handling runs. setChecked only changes the flag and redraws.
 * onMeasure asks for 50 x 28 dp by default, and onDraw takes the track colour and the knob
 * position from the flag.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap flips it and tells the
 * OnChangedListener; setChecked sets it without telling.
 */
public class ViewSwitch extends View {

    /**
     * Called from performClick after the flag has flipped, so checkState is the new value; it is
     * not called from setChecked.
     */
    public interface OnChangedListener {
        void OnChanged(ViewSwitch checkSwitch, boolean checkState);
    }

    /**
     * The only state of the control; onDraw reads it on every draw.
     */
    private boolean checked;
    private OnChangedListener listener;
    /**
     * Paint and rect are reused by every onDraw call instead of being allocated per frame.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ViewSwitch(Context context) {
        this(context, null);
    }

    public ViewSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        // The flag flips before the listener runs so the listener sees the new state;
        // super.performClick then runs any OnClickListener and returns whether one was called.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so the event is not consumed and goes on to the parent.
        if (!isEnabled()) {
            return false;
        }
        // Returning true for every other action, DOWN included, is what keeps the later MOVE and
        // UP events of the gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default of 50 x 28 dp becomes pixels through density; resolveSize keeps an EXACTLY
        // spec and caps at an AT_MOST spec, e.g. density 2 gives 100 x 56 px, and AT_MOST 80 wide
        // gives 80.
        float d = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (50 * d), widthMeasureSpec);
        int h = resolveSize((int) (28 * d), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height is both the corner radius, which makes the track ends semicircles, and
        // the knob's centre distance from the ends.
        float r = h / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob sits r from the left when off and r from the right when on; its radius is 2 dp
        // smaller than r, so a rim of track shows around it, e.g. h 56 px at density 2 gives r 28
        // and knob radius 24.
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
