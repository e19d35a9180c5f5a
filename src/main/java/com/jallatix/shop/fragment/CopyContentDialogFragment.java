/*
 * Builds its rows in code rather than from a layout file: the text on top, then the action row, a
 * grey gap and the cancel row. newInstance stores the text and a label type in the fragment
 * arguments, and onCreateView reads them and builds the views. onStart pins the window to the
 * bottom edge at full width, and onClick reports the text for the action row only, then dismisses.
 * The listener lives only in a field set through setOnItemClickListener, unlike the text and the
 * type.
 */
package com.jallatix.shop.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Bottom sheet that shows a text (an address) with a "copy" row and a "cancel" row. The copy row
 * hands the text to the listener (which puts it on the clipboard); both rows close the sheet.
 */
public class CopyContentDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_CONTENT = "content";
    private static final String ARG_TYPE = "type";

    public interface CopyClickListener {
        void onClick(View view, String content);
    }

    private CopyClickListener copyClickListener;
    /**
     * The action row. onClick compares the clicked view against it to tell that row from the
     * cancel row.
     */
    private TextView tvCopy;
    private String content;
    private String type;

    /**
     * The text and the type go into the arguments Bundle rather than into fields, so they are
     * there again when the framework recreates the fragment.
     */
    public static CopyContentDialogFragment newInstance(String content, String type) {
        CopyContentDialogFragment fragment = new CopyContentDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnItemClickListener(CopyClickListener copyClickListener) {
        this.copyClickListener = copyClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            content = getArguments().getString(ARG_CONTENT);
            type = getArguments().getString(ARG_TYPE);
        }
        // The title is removed here, before the dialog receives this view as its content.
        // getDialog() is null when the fragment is shown as a plain view, hence the check.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView tvContent = new TextView(inflater.getContext());
        tvContent.setText(content == null ? "" : content);
        tvContent.setTextColor(Color.parseColor("#999999"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(dp(15), dp(15), dp(15), dp(15));
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A type of copy, null or empty gives the default label. Any other type is shown as the
        // label itself, so type share labels the row share.
        tvCopy = item(root, "copy".equals(type) || TextUtils.isEmpty(type) ? "复制" : type);
        View gap = new View(inflater.getContext());
        gap.setBackgroundColor(Color.parseColor("#F2F2F2"));
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        // The cancel row's view is not kept, so a click on it only dismisses the sheet.
        item(root, "取消");
        return root;
    }

    private TextView item(LinearLayout root, String text) {
        TextView tv = new TextView(root.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setOnClickListener(this);
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return tv;
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result; at density 1.5,
     * dp(15) is 22 px and dp(8) is 12 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // A transparent window background removes the default frame so that only the white
            // rows show. The sizes are set here because the dialog window exists by onStart.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tvCopy && copyClickListener != null) {
            copyClickListener.onClick(v, content);
        }
        // Every click closes the sheet. The state-loss variant avoids an exception if the host has
        // already saved its state.
        dismissAllowingStateLoss();
    }
}
