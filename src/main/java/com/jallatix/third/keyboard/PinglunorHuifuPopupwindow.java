/*
 * Builds a full-width popup from pop_pinglunorhuifu that holds one MyEditText. The constructor
 * inflates the layout, registers the activity as the field's back listener and then calls show().
 * show() only sets the window's properties; the activity displays the popup itself with
 * showAtLocation. It is focusable and uses ADJUST_RESIZE so the soft keyboard can type into the
 * field and resize the window.
 */
package com.jallatix.third.keyboard;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jallatix.shopapp.R;

public class PinglunorHuifuPopupwindow extends PopupWindow {

    TestKeyboardActivity context;
    RelativeLayout rootView;
    private MyEditText et_pinglun_dongtaixiangqing;
    private ImageView my_icon_popwindow;

    public PinglunorHuifuPopupwindow(TestKeyboardActivity activity) {
        this.context=activity;
        // The parent is null because the popup has no container, and the cast requires the layout
        // root to be a RelativeLayout.
        rootView= (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.pop_pinglunorhuifu, null);
        et_pinglun_dongtaixiangqing=rootView.findViewById(R.id.et_pinglun_dongtaixiangqing);
        // If setBackListener throws, the error is printed and the popup is still built, just
        // without back handling.
        try {
            et_pinglun_dongtaixiangqing.setBackListener(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        show();
    }

    public void show() {
        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(rootView);
        // 设置弹出窗体的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Together with setFocusable, this lets the field take keyboard input and makes the window
        // resize when the keyboard opens.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 设置外部可点击
        this.setOutsideTouchable(true);

        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public  EditText getEt_pinglun_dongtaixiangqing() {
        return et_pinglun_dongtaixiangqing;
    }

    public  void setEt_pinglun_dongtaixiangqing(MyEditText et_pinglun_dongtaixiangqing) {
        this.et_pinglun_dongtaixiangqing = et_pinglun_dongtaixiangqing;
    }

}
