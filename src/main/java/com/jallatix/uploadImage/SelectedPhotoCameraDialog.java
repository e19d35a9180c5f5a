/*
 * Builds a three-row bottom sheet entirely in code: camera, album, a grey gap, then cancel. It
 * reports which of the first two was tapped to a PictureSelector OnItemClickListener. Any tap,
 * including cancel, dismisses the sheet. The listener must be set before the user taps, since a
 * missing listener only dismisses.
 */
package com.jallatix.uploadImage;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.luck.picture.lib.interfaces.OnItemClickListener;

/**
 * Bottom sheet with "take a photo" (position 0), "pick from the album" (position 1) and
 * "cancel"; the listener hears the first two.
 */
public class SelectedPhotoCameraDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These are the position values passed to onItemClick, so the listener can compare against
     * them.
     */
    public static final int IMAGE_CAMERA = 0;
    public static final int IMAGE_ALBUM = 1;

    private OnItemClickListener onItemClickListener;
    private TextView tvCamera;
    private TextView tvAlbum;

    /**
     * Returns a fresh instance with no listener set.
     */
    public static SelectedPhotoCameraDialog newImplements() {
        return new SelectedPhotoCameraDialog();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Removing the title must happen here, before the dialog's content is set, or the
            // window may still reserve a title bar.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Only the camera and album rows are kept in fields, because onClick tells them apart by
        // reference. The cancel row needs no field since any other tap just dismisses.
        tvCamera = item(root, "拍照");
        tvAlbum = item(root, "从相册选择");
        View gap = new View(inflater.getContext());
        gap.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // The 8 dp grey gap separates cancel from the two choices.
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
        // The cancel row shares the same click listener, so tapping it reaches onClick, matches
        // neither field and only dismisses.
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
        // Each row is 50 dp high and as wide as the sheet.
        root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return tv;
    }

    private int dp(float v) {
        // Converts dp to pixels with the screen density, and the cast truncates. At density 2.75,
        // 50 dp gives 137.5, which becomes 137 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog's window exists by onStart, so the sheet is set here to full width at the
        // bottom. The transparent background drops the default dialog frame.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            if (v == tvCamera) {
                onItemClickListener.onItemClick(v, IMAGE_CAMERA);
            } else if (v == tvAlbum) {
                onItemClickListener.onItemClick(v, IMAGE_ALBUM);
            }
        }
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws when state has
        // already been saved, for example if the tap is handled as the activity stops.
        dismissAllowingStateLoss();
    }
}
