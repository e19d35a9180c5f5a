/*
 * Collects a password and hands it back to the activity that started it. The keyboard's done or
 * enter key and the confirm button share one path: an empty trimmed entry is refused with a toast;
 * otherwise the entry goes into the payPassword extra under result code 111111 and the screen
 * closes. The password panel is tied to the soft keyboard. It appears when the keyboard opens, and
 * closing the keyboard hides it and finishes the activity without setting a result. Back presses
 * close it through onBackPressed, also without a result.
 */
package com.jallatix.balance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.vegetables.utils.SoftKeyboardStateHelper;

import org.xutils.x;

public class PassDialogActivity extends Activity {
    EditText check_balance_pass_edit;
    Button check_balance_pass_btn;
    LinearLayout layout_pass;
    /**
     * 是否来自商家提现
     */
    private boolean isTixian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_balance_pass_layout);
        // Only changes the hint; the result code and extra are the same either way.
        isTixian = getIntent().getBooleanExtra("isShopTixian", false);
        check_balance_pass_edit = (EditText) findViewById(R.id.check_balance_pass_edit);
        if (isTixian) {
            check_balance_pass_edit.setHint("请输入提现密码");
        }
        layout_pass = (LinearLayout) findViewById(R.id.layout_pass);
        // The input type asks for a visible-password keyboard variation, while the transformation
        // method masks each character on screen.
        check_balance_pass_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        check_balance_pass_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        check_balance_pass_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, hence the null check before reading its key
                // code.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (check_balance_pass_edit.getText().toString().trim().length() == 0) {
                        DefaultToast.shortToast(PassDialogActivity.this, "密码不能为空");
                        // Returning true consumes the done action, so the default handling does
                        // not hide the keyboard, which would finish the screen through the
                        // keyboard listener.
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("payPassword", check_balance_pass_edit.getText().toString().trim());
                    // The result is set before onBackPressed so it is delivered when the activity
                    // finishes.
                    setResult(111111, intent);
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        check_balance_pass_btn = (Button) findViewById(R.id.check_balance_pass_btn);
        check_balance_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check and result as the keyboard path, for taps on the button.
                if (check_balance_pass_edit.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(PassDialogActivity.this, "密码不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("payPassword", check_balance_pass_edit.getText().toString().trim());
                setResult(111111, intent);
                onBackPressed();
            }
        });

        // Watches keyboard visibility through the view with id mYourView.
        final SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.mYourView));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                layout_pass.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftKeyboardClosed() {
                // No result has been set on this path, so the caller receives none.
                layout_pass.setVisibility(View.GONE);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 捕获返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed and is consumed, so the default key handling
        // does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable, focuses it, and asks the given activity's window to keep the
        // soft keyboard shown.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 收起键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when an input method is active and a view has focus, since
        // hideSoftInputFromWindow needs that view's window token; otherwise it does nothing.
        if (imm != null && imm.isActive()) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the keyboard on every pause keeps it from staying open over the next screen.
        hideSoftInput();
    }


    PopupWindow popupWindow;
    EditText inputComment;
    TextView btn_submit;

    /**
     * 显示评论的popupwindow
     */

    private void showPopupCommnet() {
        //设置contentView
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.comment_popupwindow, null);
        inputComment = (EditText) contentView.findViewById(R.id.et_discuss);
        btn_submit = (TextView) contentView.findViewById(R.id.tv_confirm);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        //设置位置
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        //设置disMiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        //设置提交按钮监听
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentText = inputComment.getText().toString().trim();
                if (commentText != null && !"".equals(commentText)) {
                    popupWindow.dismiss();
                } else {
                    DefaultToast.shortToast(x.app(), "请输入评论内容");
                }
            }
        });
    }

}
