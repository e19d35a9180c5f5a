/*
 * Builds an alert dialog in code with a note field and sends the uuid, targetUserId and note as a
 * GET to the invoice request endpoint. The host has to call setTargetUserId before the user
 * submits; without it, submit only shows a failure toast. The positive button's listener is
 * replaced once the dialog is shown, so a tap does not close the dialog by itself. The dialog
 * closes only after a reply with code 0, after it has called the host's callback.
 */
package com.jallatix.chat.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Dialog of the chat screen that asks the other party (the seller) to make out an invoice, with an
 * optional note. A request the server accepts closes the dialog and tells the chat screen, which
 * reloads the conversation.
 */
public class RequestInvoiceFragment extends DialogFragment {

    /**
     * The host implements this. closePage runs once, after an accepted request and before the
     * dialog is dismissed.
     */
    public interface DialogFragmentCallback {
        void closePage();
    }

    /**
     * The user the request goes to. If it is null or empty, nothing is sent.
     */
    private String targetUserId;
    private DialogFragmentCallback dataCallback;
    private EditText remarkEdit;

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setDataCallback(DialogFragmentCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Converts 16dp to pixels. The same value pads the left, top and right sides, and the
        // bottom padding is 0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        TextView tip = new TextView(requireContext());
        tip.setText("向对方申请开具发票，可填写备注（如抬头、税号）");
        tip.setTextColor(Color.parseColor("#666666"));
        root.addView(tip);
        remarkEdit = new EditText(requireContext());
        remarkEdit.setHint("备注");
        remarkEdit.setGravity(Gravity.TOP);
        remarkEdit.setMinLines(3);
        root.addView(remarkEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons are created with no listener. The cancel button closes the dialog through
        // the default behaviour, and the submit listener is attached later.
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("申请开票")
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", null)
                .create();
        // The button exists only once the dialog is shown. Setting its listener here replaces the
        // default one, so the dialog stays open on failure and each tap sends a new request.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));
        return dialog;
    }

    private void submit() {
        if (TextUtils.isEmpty(targetUserId)) {
            DefaultToast.shortToast(x.app(), "申请失败");
            return;
        }
        RequestParams params = new RequestParams(MyString.APP_SERVER_PATH + "login/invoice/requestInvoice.htm");
        params.addQueryStringParameter("uuid", User.uuid);
        params.addQueryStringParameter("targetUserId", targetUserId);
        // The note is sent exactly as typed, and may be empty.
        params.addQueryStringParameter("remark", remarkEdit.getText().toString());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                try {
                    // A reply that is not JSON leaves json null, which falls through to the
                    // failure branch.
                    json = JSON.parseObject(result);
                } catch (Exception e) {
                    // not JSON: treated as a refusal below
                }
                if (json != null && json.getIntValue("code") == 0) {
                    DefaultToast.shortToast(x.app(), "申请已发送");
                    if (dataCallback != null) {
                        dataCallback.closePage();
                    }
                    // Allows state loss because the reply may arrive after the host has saved its
                    // state.
                    dismissAllowingStateLoss();
                } else {
                    // Prefers the server's message and falls back to the generic failure text when
                    // there is none.
                    String message = json != null ? json.getString("message") : null;
                    DefaultToast.shortToast(x.app(), TextUtils.isEmpty(message) ? "申请失败" : message);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show the generic toast and leave the dialog open for another try.
                DefaultToast.shortToast(x.app(), "申请失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
