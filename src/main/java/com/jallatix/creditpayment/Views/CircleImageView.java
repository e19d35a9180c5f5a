package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar image under the name these screens use (see com.jallatix.view.CircleImageView).
 */
public class CircleImageView extends com.jallatix.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
