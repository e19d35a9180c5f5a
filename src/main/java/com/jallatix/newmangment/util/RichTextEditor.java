package com.jallatix.newmangment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallatix.utils.MyString;

/**
 * Editor for a product detail: a vertical run of text fields and pictures in a scroll view. The
 * content is read back as HTML (text as typed, each picture as an img tag) by BuildHtmlString.
 * A picture carries a small "×" that removes it and joins the texts around it.
 */
public class RichTextEditor extends ScrollView {

    private final LinearLayout allLayout;
    private EditText lastFocusEdit;
    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                lastFocusEdit = (EditText) v;
            }
        }
    };

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(10);
        allLayout.setPadding(pad, pad, pad, pad);
        addView(allLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Removes every text field and picture. */
    public void clearAllLayout() {
        allLayout.removeAllViews();
        lastFocusEdit = null;
    }

    /** The index just after the last child, where appended views go. */
    public int getLastIndex() {
        return allLayout.getChildCount();
    }

    private EditText createEditText(CharSequence text) {
        EditText edit = new EditText(getContext());
        edit.setBackgroundColor(Color.TRANSPARENT);
        edit.setGravity(Gravity.TOP | Gravity.START);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        edit.setText(text);
        edit.setOnFocusChangeListener(focusListener);
        if (allLayout.getChildCount() == 0) {
            edit.setHint("请输入商品详情");
        }
        return edit;
    }

    /** Adds a text field holding text at index. */
    public EditText addEditTextAtIndex(int index, CharSequence text) {
        EditText edit = createEditText(text);
        allLayout.addView(edit, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = edit;
        return edit;
    }

    /** Adds a picture shown from imagePath (a URL or a server path) at index. */
    public void addImageViewAtIndex(int index, String imagePath) {
        final FrameLayout frame = new FrameLayout(getContext());
        frame.setTag(imagePath);
        ImageView image = new ImageView(getContext());
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x88000000);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeImage(frame);
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(5);
        lp.bottomMargin = dp(5);
        allLayout.addView(frame, index, lp);
        Glide.with(getContext()).load(MyString.getGlideUrl(imagePath)).into(image);
    }

    /**
     * Puts a picture where the cursor is: the text after the cursor moves into a new field below
     * the picture. With no field in focus the picture goes to the end, followed by an empty field.
     * The bitmap is not used: the picture is always shown from imagePath.
     */
    public void insertImage(Bitmap bitmap, String imagePath) {
        if (lastFocusEdit == null || allLayout.indexOfChild(lastFocusEdit) < 0) {
            addImageViewAtIndex(getLastIndex(), imagePath);
            addEditTextAtIndex(getLastIndex(), "");
            return;
        }
        EditText edit = lastFocusEdit;
        Editable text = edit.getText();
        int cursor = Math.max(0, edit.getSelectionStart());
        String before = text.subSequence(0, cursor).toString();
        String after = text.subSequence(cursor, text.length()).toString();
        int index = allLayout.indexOfChild(edit);
        edit.setText(before);
        addImageViewAtIndex(index + 1, imagePath);
        EditText next = addEditTextAtIndex(index + 2, after);
        next.requestFocus();
        next.setSelection(0);
    }

    private void removeImage(View frame) {
        int index = allLayout.indexOfChild(frame);
        if (index < 0) {
            return;
        }
        allLayout.removeViewAt(index);
        View prev = index > 0 ? allLayout.getChildAt(index - 1) : null;
        View next = index < allLayout.getChildCount() ? allLayout.getChildAt(index) : null;
        if (prev instanceof EditText && next instanceof EditText) {
            EditText prevEdit = (EditText) prev;
            String joined = prevEdit.getText().toString() + ((EditText) next).getText().toString();
            int cursor = prevEdit.getText().length();
            allLayout.removeView(next);
            prevEdit.setText(joined);
            prevEdit.requestFocus();
            prevEdit.setSelection(cursor);
            lastFocusEdit = prevEdit;
        }
    }

    /** The content as HTML: each field's text as typed and each picture as an img tag, in order. */
    public String BuildHtmlString() {
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                html.append(((EditText) child).getText().toString());
            } else if (child.getTag() instanceof String) {
                html.append("<img src=\"").append((String) child.getTag()).append("\"/>");
            }
        }
        return html.toString();
    }
}
