/*
 * Rotates its content as a whole through the view's rotation property. Any angle given is first
 * brought into 0 to 359.
 */
package com.jallatix.zhibo.stream.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds the focus indicator; setOrientation turns its content by 0, 90, 180 or 270 degrees. */
public class RotateLayout extends FrameLayout {

    private int orientation;

    public RotateLayout(Context context) {
        super(context);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int degrees) {
        // Keeps the result in 0 to 359 for any input. For example, -90 gives 270 and 450 gives 90.
        // Rotation only transforms the drawing, so the layout bounds stay unrotated.
        orientation = ((degrees % 360) + 360) % 360;
        setRotation(orientation);
    }

    public int getOrientation() {
        return orientation;
    }
}
