/*
 * Builds a centered, full-width RecyclerView footer row holding one text hint, and switches its
 * text and visibility by load state. Both constructors call initView, which creates the text view
 * and fills each hint from string resources. The setters then replace hints, and setState reads
 * them the next time it runs.
 */
package com.jallatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;

public class MyLoadingFooterView extends LinearLayout {

    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;
    private TextView mText;

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NOMORE = 2;

    public MyLoadingFooterView(Context context) {
        super(context);
        initView();
    }

    public MyLoadingFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setLoadingHint(String hint) {
        loadingHint = hint;
    }

    public void setNoMoreHint(String hint) {
        noMoreHint = hint;
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    public void initView() {
        setGravity(Gravity.CENTER);
        // RecyclerView.LayoutParams matching parent width and wrapping height let the footer sit
        // in the list as a full-width row.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        mText = new TextView(getContext());
        mText.setText("");
        // Runs from both constructors before any setter can, so each hint starts from its resource
        // default.
        if (null == loadingHint || loadingHint.equals("")) {
            loadingHint = (String) getContext().getText(
                    R.string.listview_loading);
        }
        if (null == noMoreHint || noMoreHint.equals("")) {
            noMoreHint = (String) getContext().getText(
                    R.string.nomore_loading);
        }
        if (null == loadingDoneHint || loadingDoneHint.equals("")) {
            loadingDoneHint = (String) getContext().getText(
                    R.string.loading_done);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Left margin only; getDimension returns pixels as a float, which the cast truncates.
        params.setMargins((int) getResources().getDimension(R.dimen.textandiconmargin), 0,
                0, 0);
        mText.setLayoutParams(params);
        addView(mText);
    }

    public void setState(int state) {


        switch (state) {
            case STATE_LOADING:
                mText.setText("");
                setVisibility(VISIBLE);
                break;
            case STATE_COMPLETE:
                // The done text is set, but the footer is GONE, so it neither shows nor takes
                // space.
                mText.setText(loadingDoneHint);
                setVisibility(View.GONE);
                break;
            case STATE_NOMORE:
                mText.setText(noMoreHint);
                setVisibility(View.VISIBLE);
                break;
            // Unknown states leave the text and visibility as they were.
            default:
                break;
        }
    }

    public void destroy() {

    }
}
