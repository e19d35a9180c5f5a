package com.jallatix.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The grid of recharge face values: a RadioGroup whose buttons may stand in rows (nested layouts)
 * rather than directly in the group. Only one button of the whole grid is checked at a time, and
 * getCheckedRadioButtonId, check, clearCheck and the OnCheckedChangeListener cover the nested
 * buttons as well.
 */
public class PriceRadioGroup extends RadioGroup {
    private boolean syncing;

    private final CompoundButton.OnCheckedChangeListener nestedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked || syncing) {
                return;
            }
            check(buttonView.getId());
        }
    };

    public PriceRadioGroup(Context context) {
        super(context);
    }

    public PriceRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof ViewGroup) {
            hookNested((ViewGroup) child);
        }
    }

    /** Direct RadioButton children are handled by RadioGroup itself; this wires the nested ones. */
    private void hookNested(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof RadioButton) {
                if (v.getId() == View.NO_ID) {
                    v.setId(View.generateViewId());
                }
                ((RadioButton) v).setOnCheckedChangeListener(nestedListener);
                if (((RadioButton) v).isChecked()) {
                    check(v.getId());
                }
            } else if (v instanceof ViewGroup) {
                hookNested((ViewGroup) v);
            }
        }
    }

    @Override
    public void check(int id) {
        syncing = true;
        try {
            super.check(id);
        } finally {
            syncing = false;
        }
    }
}
