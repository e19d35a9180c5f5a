/*
 * Builds its whole layout in code in the constructor: a vertical LinearLayout with a rounded white
 * background holds a message TextView, a horizontal ProgressBar with a max of 100, and a
 * percentage TextView. setMessage and setProgress only update those views, and getProgress reads
 * the value back from the bar, so the bar is the one place the progress is held.
 */
package com.jallatix.video.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The upload progress dialog: a message over a horizontal bar and its percentage (0..100).
 */
public class CustomProgressDialog extends Dialog {

    private final TextView messageView;
    private final ProgressBar progressBar;
    private final TextView percentView;

    public CustomProgressDialog(Context context) {
        this(context, "", true);
    }

    public CustomProgressDialog(Context context, String message, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes are given in dp and scaled by the screen density; at density 2, pad is 32 px, the
        // corner radius 16 px and the minimum width 480 px.
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * dp);
        root.setBackground(bg);
        root.setMinimumWidth((int) (240 * dp));

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(15);
        root.addView(messageView);

        // The horizontal style gives a determinate bar; the default ProgressBar style is an
        // indeterminate spinner that would not show setProgress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = pad / 2;
        root.addView(progressBar, barParams);

        percentView = new TextView(context);
        percentView.setTextColor(Color.GRAY);
        percentView.setTextSize(12);
        root.addView(percentView);

        setContentView(root);
        if (getWindow() != null) {
            // Clears the window's own background so that only the rounded drawable of root shows
            // around the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setMessage(message);
        setProgress(0);
        setCancelable(cancelable);
        // Touching outside never closes the dialog, even when cancelable is true; in that case
        // only the back key can.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message == null ? "" : message);
    }

    /** Shows progress percent, held within 0..100. */
    public void setProgress(int progress) {
        // Clamps the value before use, so -5 shows 0% and 150 shows 100%.
        int p = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(p);
        percentView.setText(p + "%");
    }

    public int getProgress() {
        return progressBar.getProgress();
    }
}
