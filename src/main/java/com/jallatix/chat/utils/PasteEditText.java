/*
 * Edit field that intercepts the paste menu action, reads the clipboard's first item as text with
 * emoji filtered out, classifies it by embedded markers or keywords, and reports it through
 * OnPasteDataListener. After the callback, the default paste still runs. It also treats a touch
 * release over the left compound drawable as a click on that drawable.
 */
package com.jallatix.chat.utils;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.jallatix.chat.SmileChatParser;
import com.jallatix.utils.Logger;

public class PasteEditText extends AppCompatEditText {
    final int DRAWABLE_LEFT = 0;
    /**
     * Holds the kind of the last classified paste; 100 means nothing has been classified yet.
     */
    private int type=100;
    private OnDrawableLeftListener mLeftListener;
    private final Context mContext;

    public PasteEditText(Context context) {
        super(context);
        mContext=context;
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
    }


    /**
     * 复制内容回调
     */
    private OnPasteDataListener onPasteDataListener;

    public void setOnPasteDataListener(OnPasteDataListener onPasteDataListener) {
        this.onPasteDataListener = onPasteDataListener;
    }

    /**
     * Does nothing when no listener is set; a caller may also invoke it directly to push text and
     * a type to the listener.
     */
    public void onTextPaste(String Data,int type) {
        Logger.getLogger(getClass()).d("onTextPaste");
        if(onPasteDataListener!=null){
            onPasteDataListener.pasteData(Data,type);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste is intercepted; every other menu id goes straight to the superclass.
        if (id == android.R.id.paste) {
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context
                    .CLIPBOARD_SERVICE);
            // Returning false here skips the superclass, so an empty clipboard pastes nothing.
            if (cmb == null || cmb.getPrimaryClip() == null) {
                return false;
            }
            String Data = SmileChatParser.filterEmoji(cmb.getPrimaryClip().getItemAt(0).coerceToText(mContext).toString());

            // Text that is empty after emoji filtering is also dropped without pasting.
            if (Data == null || Data.length() == 0) {
                return false;
            }
            // Marker checks come first and strip the marker before reporting. Product needs four
            // keywords and is tested before shop's three, so text containing "product", "shops",
            // "image", "price" and "title" is reported as type 3.
            if(Data.indexOf("_jallatix_img")>=0){
                type=1;
                onTextPaste(Data.replace("_jallatix_img", ""),type);
            }else if(Data.indexOf("fengchenglong_audio")>=0){
                type=2;
                onTextPaste(Data.replace("fengchenglong_audio", ""),type);
            }else if(Data.contains("product")&&Data.contains("image")&&Data.contains("price")&&Data.contains("title")){
                type=3;
                onTextPaste(Data,3);
            }else if(Data.contains("shops")&&Data.contains("image")&&Data.contains("title")){
                type=4;
                onTextPaste(Data,4);
            }else {
                type=0;
                onTextPaste(Data,0);
            }
        }
        // The superclass still performs the normal paste, so the raw clipboard text, markers
        // included, is inserted as well as being reported.
        return super.onTextContextMenuItem(id);
    }

    public void setOnDrawableLeftListener(OnDrawableLeftListener listener) {
        mLeftListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_UP is checked, so the left-drawable callback fires on release and never on
        // press.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            //取出drawableLeft
            if (null != mLeftListener) {
                Drawable leftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];
                // The touch x is measured from the view's left edge against the drawable's width
                // alone, ignoring padding; returning true consumes the release so the superclass
                // never sees it.
                if (null != leftDrawable && event.getX() <= (leftDrawable
                        .getBounds().width())) {
                    //接口回调
                    mLeftListener.onDrawableLeftClick(this);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public interface OnDrawableLeftListener {
        void onDrawableLeftClick(View view);
    }

    public interface OnPasteDataListener{
        /**
         * @param type 0 文本  1图片  2语音  3 产品  4 集子 100 未知
         */
        void pasteData(String data, int type);
    }
}
