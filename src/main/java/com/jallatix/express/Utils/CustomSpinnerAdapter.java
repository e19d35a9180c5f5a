package com.jallatix.express.Utils;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over a fixed array of labels (for example the courier-service filter
 * "全部/已处理/未处理"). The selected item is the label string itself.
 */
public class CustomSpinnerAdapter extends ArrayAdapter<String> {

    public CustomSpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
