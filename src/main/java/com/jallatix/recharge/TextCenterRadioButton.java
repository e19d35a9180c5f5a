package com.jallatix.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A face-value button of the recharge grid: a radio button without the round mark, whose (often
 * two-line) text stands in the middle of the button.
 */
public class TextCenterRadioButton extends RadioButton {

    public TextCenterRadioButton(Context context) {
        super(context);
        init();
    }

    public TextCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextCenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setButtonDrawable(android.R.color.transparent);
        setGravity(Gravity.CENTER);
    }
}
