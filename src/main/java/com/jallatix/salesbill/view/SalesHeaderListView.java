package com.jallatix.salesbill.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jallatix.logistics.PinnedHeaderListView;

/**
 * The lettered customer list of the sales bill screens: a list with a pinned section header,
 * an index bar and a letter preview, as the logistics city list draws them.
 */
public class SalesHeaderListView extends PinnedHeaderListView {

    public SalesHeaderListView(Context context) {
        super(context);
    }

    public SalesHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
