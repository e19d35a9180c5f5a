/*
 * Shows a dialog for switching a password setting on or off and editing the password value,
 * pre-filled from the server. onCreate binds the views, registers the listeners, then loads the
 * current setting for User.uuid. The radio group keeps tag at 1 for open and 0 for close. The
 * views and tag are public, and Save and Cancel only call the registered listener, so the caller
 * reads and submits them.
 */
package com.jallatix.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.VipPassWordSetBean;

import java.util.HashMap;
import java.util.Map;

public class VipPassWordSetDialog extends Dialog {
    public VipPassWordSetDialog(Context context) {
        super(context, R.style.VipDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_password_set);
        setCanceledOnTouchOutside(false);
        initView();
        // Listeners are registered before the load so that setChecked in the load callback also
        // runs the radio group listener, which sets tag from the server's status.
        initEvent();
        getVipPassword();
        }

    private void initEvent() {
        rg_open_close.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_open:
                        tag = 1;
                        break;
                    case R.id.radio_close:
                        tag = 0;
                        break;

                }
            }
        });

        btnVipSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onVipSaveClick();
                }
            }
        });

        btnVipCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onVipCancleClick();
                }
            }
        });
    }



    public RadioGroup rg_open_close;
    public RadioButton radio_open;
    public RadioButton radio_close;
    public EditText ed_vip_pwd;
    /**
     * Starts at 0, the same value as close, and stays there until a radio button change happens.
     */
    public int tag = 0;

    private Button btnVipSave, btnVipCancle;

    private void initView() {
        rg_open_close = (RadioGroup) findViewById(R.id.rg_open_close);
        radio_open = (RadioButton) findViewById(R.id.radio_open);
        radio_close = (RadioButton) findViewById(R.id.radio_close);
        ed_vip_pwd = (EditText) findViewById(R.id.ed_vip_pwd);

        btnVipSave = (Button) findViewById(R.id.btn_vip_save);
        btnVipCancle = (Button) findViewById(R.id.btn_vip_cancle);

    }



    /**
     * Returns this so the call can be chained after the constructor.
     */
    public VipPassWordSetDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onVipSaveClick();

        void onVipCancleClick();
    }

    @Override
    public void show() {
        super.show();
    }

    public void getVipPassword() {
        // With no uuid, no request is made and the views keep their layout defaults.
        if (User.uuid.length() == 0){
            return;
        }
        String url = MyString.APP_SERVER_PATH+"workapi/nologin/vip/password/get.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Any parse failure or missing data field throws inside this block and is only
                // printed, leaving the views unchanged.
                try {
                    VipPassWordSetBean entity = JSON.parseObject(result,VipPassWordSetBean.class);
                    // Only code 0 fills the views. A status of 1 checks open, and any other value
                    // checks close.
                    if(entity.getCode() == 0){
                        if(entity.getData().getVipPassword().getProductVipPwdStatus() == 1){
                            radio_open.setChecked(true);
                        }else {
                            radio_close.setChecked(true);
                        }
                        ed_vip_pwd.setText(entity.getData().getVipPassword().getProductVipPwd());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are passed to the base callback only, and nothing is shown to the user.
                super.onError(ex, isOnCallback);
            }
        });
    }
}
