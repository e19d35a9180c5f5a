package com.jallatix.salesbill.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jallatix.logistics.IndexBarView;

/**
 * The column of section letters of a SalesHeaderListView: touching a letter scrolls the customer
 * list to that section.
 */
public class SalesIndexBarView extends IndexBarView {

    public SalesIndexBarView(Context context) {
        super(context);
    }

    public SalesIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesIndexBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
