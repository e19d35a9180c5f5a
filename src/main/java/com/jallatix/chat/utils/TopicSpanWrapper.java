/*
 * Shows a Spanned in a TextView and lets a subclass handle clicks on its link ranges. The
 * constructor sets the text at once. The URLSpan ranges are read from the shown text, and this
 * object is set over those ranges on a copy stripped of every span. Link styling keeps the paint
 * colour but drops the underline.
 */
package com.jallatix.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public abstract class TopicSpanWrapper extends ClickableSpan {
    protected Context mContext;
    protected TextView mTextView;
    protected Spanned spanned;

    public TopicSpanWrapper(Context context, TextView textView, Spanned spanned) {
        this.mContext = context;
        this.mTextView = textView;
        this.spanned = spanned;
        updateClickSpan(textView);
    }

    public void updateClickSpan(TextView textView) {
        // Without LinkMovementMethod the TextView passes no touches on to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanned);
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Wipes every copied span, URLSpans and other styling alike; the ranges are still read
            // from sp, which keeps them.
            style.clearSpans();
            // 用本对象替换原有的 URLSpan，点击统一交给子类处理
            for (URLSpan urlSpan : urlSpans) {
                style.setSpan(this,sp.getSpanStart(urlSpan),sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(style);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }


}
