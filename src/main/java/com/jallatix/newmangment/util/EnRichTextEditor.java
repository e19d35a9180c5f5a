package com.jallatix.newmangment.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product detail editor of the English product screens; it works as RichTextEditor does.
 */
public class EnRichTextEditor extends RichTextEditor {

    public EnRichTextEditor(Context context) {
        super(context);
    }

    public EnRichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnRichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
