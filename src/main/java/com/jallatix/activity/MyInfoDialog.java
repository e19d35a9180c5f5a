/*
 * Wraps a Dialog built from the dialog_my_info_layout layout, sized to 80% of the screen width
 * with wrap-content height and centered. The constructor wires both buttons to this object, and
 * onClick routes them: cancel dismisses, while the confirm button only calls the registered
 * MyDialogOnClick and leaves dismissing to that callback. There is no show method, so callers set
 * the text, register a callback with setMyDialogOnClick and then show the public dialog field
 * themselves.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;

import org.xutils.x;

public class MyInfoDialog implements View.OnClickListener {
    public Dialog dialog;
    private Context context;
    public TextView title;
    public TextView message;
    public TextView cancle;
    public TextView know;
    private MyDialogOnClick myDialogOnClick;

    public MyInfoDialog(Context context) {
        this.context=context;
        dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_my_info_layout);

        // Attributes are read back from the window after setContentView so that only width and
        // height change; on a 1080 px wide screen the width becomes 1080 * 8 / 10 = 864 px.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(x.app()) * 8 / 10; // 宽度80%
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        window.setGravity(Gravity.CENTER);
        title = (TextView) window.findViewById(R.id.tv_dialog_info_title);
        message = (TextView) window.findViewById(R.id.tv_dialog_info_content);
        cancle = (TextView) window.findViewById(R.id.btn_dialog_calcle);
        know = (TextView) window.findViewById(R.id.btn_dialog_know);
        cancle.setOnClickListener(this);
        know.setOnClickListener(this);
    }

    /**
     * The visibility test reads the text back from the view, so a null or empty string hides the
     * title row entirely instead of leaving a blank line.
     */
    public void setTitle(String str){
        title.setText(str);
        if (TextUtils.isEmpty(title.getText().toString())){
            title.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setTitle: an empty message removes the message view from the layout.
     */
    public void setMessage(String str){
        message.setText(str);
        if (TextUtils.isEmpty(message.getText().toString())){
            message.setVisibility(View.GONE);
        }else {
            message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the confirm button's label can be changed; a null or empty argument restores the
     * default confirm label.
     */
    public void setButtonText(String str){
        if (!TextUtils.isEmpty(str)){
            know.setText(str);
        }else{
            know.setText("确定");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_dialog_calcle:
                dialog.dismiss();
                break;
            // The dialog stays open here; the callback set through setMyDialogOnClick has to
            // dismiss it if it should close.
            case R.id.btn_dialog_know:
                myDialogOnClick.ok();
                break;
        }

    }

    public interface MyDialogOnClick{
        void ok();
    }

    public void setMyDialogOnClick(MyDialogOnClick onClick){
        myDialogOnClick = onClick;
    }
}
