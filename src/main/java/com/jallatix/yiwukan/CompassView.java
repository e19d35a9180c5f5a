package com.jallatix.yiwukan;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The compass needle: draws its image turned by the opposite of the heading given in degrees, so
 * that the needle keeps pointing north while the phone turns.
 */
public class CompassView extends ImageView {
    private float mDirection;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param direction the heading in degrees, 0 to 360
     */
    public void updateDirection(float direction) {
        mDirection = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(-mDirection, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
