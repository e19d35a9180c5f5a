/*
 * Builds a confirmation dialog. It creates a Dialog with R.style.dialog, puts dialog_layout into
 * its window, and keeps the title, message, divider and button views in public fields so callers
 * can change them. Cancel closes the dialog on its own. OK only calls the callback set through
 * setDialogApplyOnClick, so that callback must be set before OK is tapped, and it decides whether
 * the dialog closes.
 */
package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallatix.shopapp.R;

/**
 * 二次提示框
 */

public class BaseApplyDialog implements View.OnClickListener {
    private Context context;
    public Dialog dialog;
    public View line1;
    public TextView title;
    public TextView message;
    public TextView cancle;
    public View line2;
    public TextView ok;
    private DialogApplyOnClick myDialogOnClick;

    public BaseApplyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_layout);
        line1 = window.findViewById(cn.jzvd.R.id.line1);
        title = (TextView) window.findViewById(R.id.tv_dialog_title);
        message = (TextView) window.findViewById(R.id.tv_dialog_message);
        cancle = (TextView) window.findViewById(R.id.btn_dialog_cancel);
        line2 = window.findViewById(R.id.line_dialog);
        ok = (TextView) window.findViewById(R.id.btn_dialog_ok);
        cancle.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    /**
     * Only 1 and 2 do anything. 1 hides the cancel button and its divider, leaving a single OK
     * button. 2 shows them again. Any other value leaves their visibility unchanged.
     */
    public void setBtnNum(int BtnNum) {
        if (BtnNum == 1) {
            line2.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
        }
        if (BtnNum == 2) {
            line2.setVisibility(View.VISIBLE);
            cancle.setVisibility(View.VISIBLE);
        }
    }

    public interface DialogApplyOnClick {
        void ok();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_dialog_ok:
                // OK does not dismiss the dialog here, unlike cancel; the registered callback must
                // do it if needed.
                myDialogOnClick.ok();
                break;
        }
    }

    public void setDialogApplyOnClick(DialogApplyOnClick myDialogOnClick) {
        this.myDialogOnClick = myDialogOnClick;
    }

}
