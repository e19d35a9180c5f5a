/*
 * Stand-in for TimePickerDialog (com.jzxiang.pickerview, not served by any registry here): called
 * with the picked time when the user confirms the dialog.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
