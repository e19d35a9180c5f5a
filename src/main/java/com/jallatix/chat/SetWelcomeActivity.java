/*
 * Shows and changes the welcome text used as an automatic reply. onCreate loads the current text
 * from the server into the editor, attaches a character counter and hooks the submit button to the
 * save call. Both requests treat a response body containing "sessionId参数" as a lost login and open
 * LoginActivity; otherwise they parse the JSON and act on code 0. Saving validates the text first
 * and closes the screen once the server accepts it.
 */
package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.chat.model.WelcomeBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set_welcome)
public class SetWelcomeActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.editText)
    private EditText editText;
    @ViewInject(R.id.tv_content_length)
    private TextView tv_content_length;
    @ViewInject(R.id.tv_submit)
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("设置欢迎语");
        // The stored text is requested as soon as the screen opens, so the editor is filled
        // without any user action.
        getAutoReply();
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAutoReply();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str_edit = editText.getText().toString();
                // The counter is shown against the 150 limit that setAutoReply enforces; for
                // example, 42 characters display "42/150".
                tv_content_length.setText(str_edit.length() + "/150");
            }

        });

    }

    /**
     * 获取自动回复文本
     */
    private void getAutoReply() {
        String url = MyString.APP_SERVER_PATH + "login/message/autoReply.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The login check is a plain substring search on the raw body, done before any
                // JSON parsing. This screen stays open underneath LoginActivity.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(
                            x.app(), "请先登录",
                            0);
                    Intent intent = new Intent(x.app(),
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    WelcomeBean bean = JSON.parseObject(result, WelcomeBean.class);
                    // Only code 0 fills the editor, from data.contents; any other code leaves the
                    // field unchanged and shows no message.
                    if (bean.getCode() == 0) {
                        editText.setText(bean.getData().getContents());
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 设置欢迎自动回复
     */
    private void setAutoReply() {
        // Whitespace-only text is rejected here. The length check below uses the untrimmed text,
        // so 148 visible characters plus 3 trailing spaces (151) are refused.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            DefaultToast.shortToastImage(x.app(), "欢迎语句不能为空！", 0);
            return;
        }
        if (editText.getText().toString().length() > 150) {
            DefaultToast.shortToastImage(
                    x.app(), "欢迎语句超出长度限制150字符！",
                    0);
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/message/setReplyDefault.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // The untrimmed text is what gets stored, and status "1" is always sent with it.
        params.put("contents", editText.getText().toString());
        params.put("status", "1");
        // Unlike the fetch, which uses GET, saving uses POST.
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(
                            x.app(), "请先登录",
                            0);
                    Intent intent = new Intent(x.app(),
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // Success toasts and closes the screen; otherwise the server's message is
                    // shown and the text stays in the editor for another try.
                    if (bean.getCode() == 0) {
                        DefaultToast.shortToastImage(x.app(), "设置成功", 1);
                        finish();
                    } else {
                        DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a failure, the screen stays open with the text intact.
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }
}
