/*
 * Lays out five NumberPicker wheels, year, month, day, hour and minute, and shows only those the
 * Type needs; hidden wheels keep the values set by setTime and still feed onSubmit. Changing year
 * or month re-caps the day wheel to that month's length, and setTime fills the wheels in an order
 * that keeps the day within range. onSubmit builds a Calendar from the wheels, zeroing hour and
 * minute for the date-only types.
 */
package com.jallatix.third.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom popup for picking a date (and, by type, a time). "确定" hands the date to the
 * OnTimeSelectListener; the optional "长期" button hands over 2099-01-01.
 */
public class TimePopupWindow extends PickerPopup {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Type type;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private OnTimeSelectListener timeSelectListener;
    private TextView btnForEver;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        this.type = type;
        year = wheel(1900, 2100);
        month = wheel(1, 12);
        day = wheel(1, 31);
        hour = wheel(0, 23);
        minute = wheel(0, 59);
        // Visible wheels by type: ALL shows all five; YEAR_MONTH_DAY year, month and day;
        // HOURS_MINS hour and minute; MONTH_DAY_HOUR_MIN all but year; YEAR_MONTH year and month.
        boolean date = type != Type.HOURS_MINS;
        boolean time = type == Type.ALL || type == Type.HOURS_MINS || type == Type.MONTH_DAY_HOUR_MIN;
        year.setVisibility(date && type != Type.MONTH_DAY_HOUR_MIN ? View.VISIBLE : View.GONE);
        month.setVisibility(date ? View.VISIBLE : View.GONE);
        day.setVisibility(date && type != Type.YEAR_MONTH ? View.VISIBLE : View.GONE);
        hour.setVisibility(time ? View.VISIBLE : View.GONE);
        minute.setVisibility(time ? View.VISIBLE : View.GONE);
        NumberPicker.OnValueChangeListener fix = (p, o, n) -> fixDays();
        year.setOnValueChangedListener(fix);
        month.setOnValueChangedListener(fix);
        setTime(new Date());
    }

    private NumberPicker wheel(int min, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setWrapSelectorWheel(false);
        wheels.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /**
     * clear() drops the current time fields so only the chosen year and month count; e.g. 2024 and
     * 2 give a maximum of 29, and NumberPicker lowers a day past the new maximum to it.
     */
    private void fixDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Years offered, from startYear to endYear. */
    public void setRange(int startYear, int endYear) {
        year.setMinValue(startYear);
        // An endYear below startYear collapses the range to startYear alone.
        year.setMaxValue(Math.max(startYear, endYear));
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        int y = c.get(Calendar.YEAR);
        // A year outside the offered range is clamped to its nearest end.
        year.setValue(Math.max(year.getMinValue(), Math.min(year.getMaxValue(), y)));
        month.setValue(c.get(Calendar.MONTH) + 1);
        // fixDays runs after year and month are set and before the day, so e.g. the 31st given for
        // a 30-day month becomes 30.
        fixDays();
        day.setValue(Math.min(day.getMaxValue(), c.get(Calendar.DAY_OF_MONTH)));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
    }

    /** Shows a "长期" button that answers 2099-01-01 (a date without end). */
    public void setBtnForEver(boolean show) {
        if (show && btnForEver == null) {
            btnForEver = button("长期", v -> {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(2099, Calendar.JANUARY, 1);
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(c.getTime());
                }
                dismiss();
            });
            // Index 1 places it just after 取消, before the spacer; this button calls the listener
            // and dismisses without going through onSubmit.
            bar.addView(btnForEver, 1);
        } else if (btnForEver != null) {
            btnForEver.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /** Shows the popup with the wheels set to date. */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        setTime(date);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months count from 0, hence the minus one; seconds are 0, and milliseconds are 0
        // after clear().
        c.set(year.getValue(), month.getValue() - 1, day.getValue(),
                type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH ? 0 : hour.getValue(),
                type == Type.YEAR_MONTH_DAY || type == Type.YEAR_MONTH ? 0 : minute.getValue(), 0);
        timeSelectListener.onTimeSelect(c.getTime());
    }
}
