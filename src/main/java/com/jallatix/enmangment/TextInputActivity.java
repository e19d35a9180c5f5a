/*
 * Lets the user edit an English introduction text that arrives in the "jianjie" extra, and returns
 * the edited text to the caller. Submitting through the top button, or through the confirm choice
 * of the exit dialog, returns the text with result code 11, but only if it is at most 1000
 * characters long. The translate link sends the trimmed text to the server and replaces the field
 * with the returned text. Both the top back button and the hardware back key go through the same
 * confirmation dialog.
 */
package com.jallatix.enmangment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.enmangment.bean.EnTranslateBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class TextInputActivity extends MBaseActivity {

    private ImageButton back;
    private TextView title;
    private EditText et_jianjie;
    private Button select_property_done;
    private TextView tv_text_translate;
    private LinearLayout loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        initView();
    }

    private void initView() {
        back = findViewById(R.id.layout_top_btn);
        title = findViewById(R.id.layout_top_title);
        et_jianjie = findViewById(R.id.et_jianjie);
        select_property_done = findViewById(R.id.layout_top_publish);
        tv_text_translate = findViewById(R.id.tv_text_translate);
        // A loading overlay, shown only while a translate request is in flight.
        loadView = findViewById(R.id.loading_view);

        title.setText("英文简介");
        et_jianjie.setText(getIntent().getStringExtra("jianjie"));
        select_property_done.setVisibility(View.VISIBLE);
        select_property_done.setText("提交");
        back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {

                dialogTishi();
            }
        });
        // All three callbacks are empty, so there is no live length check. The 1000-character
        // limit is enforced only when the text is submitted.
        et_jianjie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        select_property_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length counts UTF-16 chars of the untrimmed text. Exactly 1000 passes, while
                // 1001 shows the toast and keeps the screen open.
                if(et_jianjie.getText().toString().length()<=1000)
                {
                    Intent intent=new Intent();
                    intent.putExtra("jianjie",et_jianjie.getText().toString());
                    // The caller reads result code 11 and the "jianjie" extra, so both must match
                    // what the caller expects.
                    setResult(11,intent);
                    finish();
                }
                else {
                    DefaultToast.shortToast(TextInputActivity.this,"最多可以输入1000个字");
                }

            }
        });
        tv_text_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input that is empty or only whitespace sends no request and shows no loading
                // overlay.
                if (et_jianjie.getText().toString().trim().length()>0){
                    getTranslateText(et_jianjie.getText().toString().trim());
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held back key repeats with a repeat count above 0, so the dialog opens only once per
        // press. Every key returns true, so all key-down events are consumed here and none reach
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    dialogTishi();
                }
                return true;
            default:
                return true;
        }
    }

    private void getTranslateText(String text) {
        loadView.setVisibility(View.VISIBLE);

        // The request goes as a GET with the user's uuid and the text as parameters.
        String URL = MyString.APP_SERVER_PATH + "workapi/public/product_en/translate.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("text",text);

        XUtilsHttp.Get(URL, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EnTranslateBean bean = JSON.parseObject(result, EnTranslateBean.class);
                // Code 0 means success. On either outcome a non-empty server message is shown in
                // preference to the local default text.
                if (bean.getCode() == 0) {
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    } else {
                        DefaultToast.shortToast(x.app(), "翻译成功");
                    }
                    et_jianjie.setText(bean.getText());
                    // Moves the cursor to the end of the translated text.
                    et_jianjie.setSelection(bean.getText().length());
                } else {
                    if (!TextUtils.isEmpty(bean.getMessage())) {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    } else {
                        DefaultToast.shortToast(x.app(), "翻译失败");
                    }
                }

                // Reached after both branches, so the overlay is hidden whatever the code.
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "翻译失败");
            }
        });
    }

    /**
     * 提示是否保存
     */
    private void dialogTishi() {
        // The dialog cannot be dismissed by an outside tap or the back key, so the user must
        // choose. Choosing submit with more than 1000 characters only shows the toast. The button
        // click closes the dialog and leaves the user on the editor.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("是否提交本次编辑内容")
                .setPositiveButton("提交", new DialogInterface.OnClickListener() { // 确认

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (et_jianjie.getText().toString().length() <= 1000) {
                            Intent intent = new Intent();
                            intent.putExtra("jianjie", et_jianjie.getText().toString());
                            setResult(11, intent);
                            finish();
                        } else {
                            DefaultToast.shortToast(TextInputActivity.this, "最多可以输入1000个字");
                        }
                    }
                }).

                        setNegativeButton("不提交", new DialogInterface.OnClickListener() { // 不提交

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Finishes without calling setResult, so the caller receives
                                // RESULT_CANCELED and no text.
                                finish();
                            }
                        }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
