/*
 * Stand-in for TimePickerDialog (com.jzxiang.pickerview, not served by any registry here): a
 * bottom dialog fragment with number wheels (year / month / day / hour / minute, as the Type
 * asks) limited to [min, max]; "sure" reports the picked time in milliseconds to the
 * OnDateSetListener. Built with TimePickerDialog.Builder.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    private static final long DEFAULT_MIN = 0L;
    private static final long DEFAULT_MAX = 4102415999000L; // 2099-12-31

    private Type mType = Type.ALL;
    private String mCancelString = "取消";
    private String mSureString = "确定";
    private String mTitleString = "";
    private int mThemeColor = 0xFFE60012;
    private int mToolBarTextColor = Color.WHITE;
    /**
     * In this stub the two wheel text colours and the wheel text size are only stored and never
     * reach the NumberPicker columns, unlike the library, whose own wheel views draw their items
     * with them.
     */
    private int mWheelItemTextNormalColor = 0xFF999999;
    private int mWheelItemTextSelectorColor = 0xFF404040;
    private int mWheelItemTextSize = 12;
    private boolean mCyclic = true;
    private long mMinMillseconds = DEFAULT_MIN;
    private long mMaxMillseconds = DEFAULT_MAX;
    private long mCurrentMillseconds;
    private OnDateSetListener mCallBack;

    private final List<NumberPicker> mPickers = new ArrayList<>();
    private final List<Integer> mFields = new ArrayList<>();
    private final Calendar mPicked = Calendar.getInstance();

    public TimePickerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setBackgroundColor(mThemeColor);
        int pad = (int) (12 * density);
        TextView cancel = makeText(context, mCancelString, pad);
        cancel.setId(View.generateViewId());
        cancel.setTag("cancel");
        cancel.setOnClickListener(this);
        TextView title = makeText(context, mTitleString, pad);
        title.setGravity(Gravity.CENTER);
        TextView sure = makeText(context, mSureString, pad);
        sure.setTag("sure");
        sure.setOnClickListener(this);
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        toolbar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mPickers.clear();
        mFields.clear();
        for (int field : fieldsOf(mType)) {
            // In this stub each column is a platform NumberPicker, unlike the library, which draws
            // its own wheel views, so the library's item styling and spacing do not apply here.
            NumberPicker picker = new NumberPicker(context);
            picker.setWrapSelectorWheel(mCyclic);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final int index = mPickers.size();
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    setField(mFields.get(index), newVal);
                    updateRanges();
                }
            });
            mPickers.add(picker);
            mFields.add(field);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        long start = mCurrentMillseconds == 0 ? System.currentTimeMillis() : mCurrentMillseconds;
        mPicked.setTimeInMillis(clamp(start));
        updateRanges();
        return root;
    }

    private TextView makeText(android.content.Context context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(mToolBarTextColor);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private static int[] fieldsOf(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
            case YEAR_MONTH:
                return new int[]{Calendar.YEAR, Calendar.MONTH};
            case MONTH_DAY_HOUR_MIN:
                return new int[]{Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            case HOURS_MINS:
                return new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE};
            case YEAR:
                return new int[]{Calendar.YEAR};
            case ALL:
            default:
                return new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        }
    }

    /** Sets one field from its wheel value (months are shown 1..12), keeping the day in range. */
    private void setField(int field, int wheelValue) {
        int value = field == Calendar.MONTH ? wheelValue - 1 : wheelValue;
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = mPicked.get(Calendar.DAY_OF_MONTH);
            mPicked.set(Calendar.DAY_OF_MONTH, 1);
            mPicked.set(field, value);
            mPicked.set(Calendar.DAY_OF_MONTH, Math.min(day, mPicked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            mPicked.set(field, value);
        }
        mPicked.setTimeInMillis(clamp(mPicked.getTimeInMillis()));
    }

    private long clamp(long millis) {
        return Math.max(mMinMillseconds, Math.min(mMaxMillseconds, millis));
    }

    /** Each wheel's bounds follow the min/max time and the fields to its left. */
    private void updateRanges() {
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(mMinMillseconds);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(mMaxMillseconds);
        int[] order = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        boolean atMin = true;
        boolean atMax = true;
        for (int field : order) {
            int lo = atMin ? min.get(field) : mPicked.getActualMinimum(field);
            int hi = atMax ? max.get(field) : mPicked.getActualMaximum(field);
            int shown = mFields.indexOf(field);
            if (shown >= 0) {
                NumberPicker picker = mPickers.get(shown);
                int offset = field == Calendar.MONTH ? 1 : 0;
                picker.setMinValue(0);
                picker.setMaxValue(Math.max(0, hi + offset));
                picker.setMinValue(lo + offset);
                picker.setMaxValue(hi + offset);
                picker.setValue(mPicked.get(field) + offset);
            }
            atMin = atMin && mPicked.get(field) == min.get(field);
            atMax = atMax && mPicked.get(field) == max.get(field);
        }
    }

    @Override
    public void onClick(View v) {
        if ("sure".equals(v.getTag())) {
            sureClicked();
        } else {
            dismiss();
        }
    }

    private void sureClicked() {
        Calendar c = (Calendar) mPicked.clone();
        boolean hasHour = mFields.contains(Calendar.HOUR_OF_DAY);
        if (!hasHour) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (!mFields.contains(Calendar.MINUTE)) {
            c.set(Calendar.MINUTE, 0);
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        mCurrentMillseconds = c.getTimeInMillis();
        if (mCallBack != null) {
            mCallBack.onDateSet(this, mCurrentMillseconds);
        }
        dismiss();
    }

    /** The time now shown on the wheels, in milliseconds. */
    public long getCurrentMillSeconds() {
        return mPicked.getTimeInMillis();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.mThemeColor = color;
            return this;
        }

        public Builder setCancelStringId(String left) {
            dialog.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            dialog.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            dialog.mToolBarTextColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.mWheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.mWheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.mWheelItemTextSize = size;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            dialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.mCallBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            if (dialog.mMaxMillseconds < dialog.mMinMillseconds) {
                dialog.mMaxMillseconds = dialog.mMinMillseconds;
            }
            return dialog;
        }
    }
}
