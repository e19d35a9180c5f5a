/*
 * Shows a modal dialog with a password field that accepts only digits, up to 20 characters, and
 * hands save and cancel taps to a listener the caller supplies. onCreate inflates the layout,
 * binds the views, wires the buttons and then requests the stored password, which fills the field
 * when the server answers. The dialog never sends the typed value anywhere; the caller reads the
 * public ed_confidential_pwd in its save callback and decides whether to dismiss.
 */
package com.jallatix.mycustomer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.mycustomer.bean.CustomerPasswordBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

public class ConfidentialPassWordSetDialog extends Dialog {
    /**
     * May stay null, in which case both buttons do nothing and the dialog stays open.
     */
    public OnClickBottomListener onClickBottomListener;
    /**
     * Public so the caller's save callback can read the entered digits.
     */
    public EditText ed_confidential_pwd;
    private Button btn_confidential_save,btn_confidential_cancle;

    public ConfidentialPassWordSetDialog(Context context) {
        super(context, R.style.VipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cofidential_password_set);
        // Tapping outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
        // Must run after initView, because the asynchronous response writes into
        // ed_confidential_pwd.
        getPassword();
    }

    private void initEvent(){
        btn_confidential_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog by itself; closing it is left to the
                // listener.
                if (onClickBottomListener!=null){
                    onClickBottomListener.onConfidentialSaveClick();
                }
            }
        });
        btn_confidential_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener!=null){
                    onClickBottomListener.onConfidentialCancleClick();
                }
            }
        });
    }
    private void initView(){
        ed_confidential_pwd=(EditText)findViewById(R.id.ed_confidential_pwd);
        btn_confidential_save=(Button)findViewById(R.id.btn_confidential_save);
        btn_confidential_cancle=(Button)findViewById(R.id.btn_confidential_cancle);
        // Filters run in array order: MyString's digits-only filter first, then the 20-character
        // cap, so a pasted 25-digit string keeps its first 20 digits.
        ed_confidential_pwd.setFilters(new InputFilter[]{MyString.setOnlyNum(),new InputFilter.LengthFilter(20)});
    }

    /**
     * Returns this so the call can be chained straight into show().
     */
    public ConfidentialPassWordSetDialog setOnClickBottomListener(
            OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        //保存
        void onConfidentialSaveClick();
        //取消
        void onConfidentialCancleClick();
    }

    @Override
    public void show() {
        super.show();
    }
    /**
     * Sends a GET with the session uuid and does nothing when uuid is empty. On success with
     * resultFlag true, the field is set to postJsonData. A false flag or a parse exception leaves
     * the field as it was, and the exception is only printed.
     */
    public void getPassword(){
        if (User.uuid.length() == 0)
            return;
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/secrecy/customer/getPassword.htm";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {

                    CustomerPasswordBean bean = JSON.parseObject(s, CustomerPasswordBean.class);
                    if (bean.getResultFlag()) {
                        ed_confidential_pwd.setText(bean.getPostJsonData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only the base callback's error handling runs here; the field is left unchanged.
                super.onError(throwable,b);
            }
        });
    }
}
