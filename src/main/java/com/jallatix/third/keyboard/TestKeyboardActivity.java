/*
 * Test screen where tapping an EditText opens the popup at the bottom, dims the window and toggles
 * the soft keyboard for the popup's field. The popup is created on the first tap, along with a
 * dismiss listener that restores full alpha and toggles the keyboard when needHide is set. It also
 * gets a key listener that handles Enter. onGlobalLayout decides whether the keyboard is up by
 * comparing the root height with the display height, and writes needHide, which the dismiss
 * listener reads. The back() callback from MyEditText dismisses the popup.
 */
package com.jallatix.third.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;

import org.xutils.x;

public class TestKeyboardActivity extends Activity implements View.OnClickListener, MyEditText.BackListener,ViewTreeObserver.OnGlobalLayoutListener {
    EditText et;
    PinglunorHuifuPopupwindow pinglunorHuifuPopupwindow;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_keyboard);
        // Must be assigned before the layout listener is added, because onGlobalLayout reads its
        // height.
        mroot = findViewById(R.id.mRoot);
        et=findViewById(R.id.et);
        et.setOnClickListener(this);
        mroot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    private void showpinglunpop(View v) {
        // The tapped view only supplies the window token; Gravity.BOTTOM with zero offsets puts
        // the popup at the bottom of the screen.
        pinglunorHuifuPopupwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(TestKeyboardActivity.this, 0.8f);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setFocusable(true);
        pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().requestFocus();
        // toggleSoftInput flips the keyboard's state rather than forcing it open, so the result
        // depends on whether the keyboard is already shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.et) {
            // Listeners are attached only when the popup is created; later taps reuse the existing
            // popup through the else branch.
            if(pinglunorHuifuPopupwindow==null){
                pinglunorHuifuPopupwindow=new PinglunorHuifuPopupwindow(TestKeyboardActivity.this);
                showpinglunpop(v);
                pinglunorHuifuPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(TestKeyboardActivity.this, 1.0f);
                        // needHide holds the last layout measurement, true when the keyboard was
                        // judged visible, so toggling in that case closes it.
                        if(needHide){
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }
                });
                pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the key-down of Enter is acted on, so one press is not handled
                        // twice.
                        if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_DOWN){
                            // Blank or whitespace-only text shows a toast and consumes the key, so
                            // the popup stays open.
                            if(pinglunorHuifuPopupwindow.getEt_pinglun_dongtaixiangqing().getText().toString().trim().equals("")){
                                DefaultToast.shortToast(x.app(), "总得输入点什么，再点击发送");
                                return true;
                            }

                            //评论成功
                            needHide = true;

                            // Clearing the field after dismissing makes the next tap build a new
                            // popup with an empty field and fresh listeners.
                            if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
                                pinglunorHuifuPopupwindow.dismiss();
                                pinglunorHuifuPopupwindow=null;
                            }
                            DefaultToast.shortToast(x.app(), "发布成功");
                        }
                        // Returning false lets all other keys, and Enter on key up, reach the
                        // field normally.
                        return false;
                    }
                });

            }else{
                showpinglunpop(v);
            }
        }
    }
    private boolean needHide=true;
    View mroot;
    @Override
    public void onGlobalLayout() {
        //层的布局发生变化
        int screenHeight = mroot.getHeight();//获取根布局的可视高度
        // For example, with a display of 1920 px and a root of 1100 px the difference is 820,
        // above 200, so the keyboard counts as shown; with a root of 1850 px the difference is 70,
        // so it does not.
        int heightDifference = getResources().getDisplayMetrics().heightPixels - screenHeight;
        //屏幕高度-根布局可视高度=弹出键盘的高度（如果大于200，则是弹出了）
        if (heightDifference > 200) {
            needHide=true;
            //隐藏键盘
        } else {
            needHide=false;
        }

    }

    @Override
    public void back(TextView textView) {
        // Unlike the Enter path, the field is kept, so the next tap shows the same popup with its
        // text.
        if (pinglunorHuifuPopupwindow != null && pinglunorHuifuPopupwindow.isShowing()) {
            pinglunorHuifuPopupwindow.dismiss();
        }
    }


    /*
     * 设置添加屏幕的背景透明度
     */
    public static void backgroundAlpha(Activity act, float f) {
        // Alpha applies to the whole activity window: 0.8 dims it while the popup is open and 1.0
        // restores it.
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = f;
        act.getWindow().setAttributes(lp);
    }

}
