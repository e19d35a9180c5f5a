/*
 * An EditText that takes over the paste action: instead of inserting clipboard text, it classifies
 * the text and hands it, with a type code, to an OnPasteDataListener. Other context-menu actions
 * go to the normal handling. onTextPaste is the single path to the listener and can also be called
 * directly.
 */
package com.jallatix.chatGroup.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class GroupChatEditText extends AppCompatEditText {
    private OnPasteDataListener onPasteDataListener;

    public void setOnPasteDataListener(OnPasteDataListener onPasteDataListener) {
        this.onPasteDataListener = onPasteDataListener;
    }

    public GroupChatEditText(Context context) {
        super(context);
    }

    public GroupChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnPasteDataListener {
        /**
         * @param data 返回剪切板内容
         * @param type 返回剪切板类型
         */
        void pasteData(String data,int type);
    }

    /**
     * Does nothing when no listener is set, so in that case a paste is simply dropped.
     */
    public void onTextPaste(String Data,int type) {
        if (onPasteDataListener != null)
            onPasteDataListener.pasteData(Data,type);
    }
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only the primary clip's first item is read; coerceToText turns non-text items into text
        // where it can.
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Returning false here, or for a missing clip or empty text, reports the action as
            // unhandled without calling the default paste, so nothing is inserted.
            if (null == cm) return false;
            ClipData clipData = cm.getPrimaryClip();
            if (null == clipData) return false;
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence paste = item.coerceToText(getContext());
            if (TextUtils.isEmpty(paste)) return false;
             // The checks run in order, so text matching both the product and shop tests is
             // reported as 3. A marked image has every "_jallatix_img" removed, so
             // "abc_jallatix_img" arrives as "abc" with type 1. Type 2 is never produced here.
             if (paste.toString().endsWith("_jallatix_img")) {
                 onTextPaste(paste.toString().replace("_jallatix_img",""),1);
            }else if (paste.toString().contains("product") && paste.toString().contains("image")
                    && paste.toString().contains("price")&& paste.toString().contains("title")) {
                 onTextPaste(paste.toString(),3);
            }else if (paste.toString().contains("shops") && paste.toString().contains("image")
                    && paste.toString().contains("title")){
                 // Type 4 needs shops, image and title but not price.
                 onTextPaste(paste.toString(),4);
             }else {
                 // Any other non-empty text falls through as type 0 and is passed on unchanged.
                 onTextPaste(paste.toString(),0);
            }
            // 不弹框粘贴内容
            return true;
        }
        // Copy, cut, select-all and the other menu items keep their default behaviour.
        return super.onTextContextMenuItem(id);
    }
}
