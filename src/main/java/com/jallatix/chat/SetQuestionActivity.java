/*
 * Lets the user create or edit one question-and-answer entry with an open/closed switch, or delete
 * an existing one, through server calls. onCreate wires the views and, when the launching Intent
 * carries isEdit=true, fills the form and the id from a JSON extra. In that case the submit button
 * sends to the update endpoint instead of the add endpoint. isEdit, id and isOpen are shared
 * state: onCreate sets them, the switch toggles isOpen, and both server calls read them when they
 * build their parameters. Each request shows loading_view, and its callback then shows a toast,
 * closes the screen or sends the user to LoginActivity.
 */
package com.jallatix.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.model.ResponseQuestionBean;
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

import org.xutils.x;

public class SetQuestionActivity extends MBaseActivity implements
        android.view.View.OnClickListener {
    private ImageButton top_nav1_back;
    private EditText et_question, et_answer;
    private ImageView switch_open;
    private TextView tv_title_length, tv_content_length;
    private TextView tv_submit, tv_delete;
    /**
     * True only when the activity was launched with the isEdit extra; addOrEditQuestion uses it to
     * choose the update endpoint over the add endpoint.
     */
    private boolean isEdit;
    /**
     * Server id of the entry being edited, kept as a string for the request map; it is set only in
     * edit mode and stays null otherwise.
     */
    private String id;
    /**
     * Mirrors the switch image; true is sent as status "1" and false as "0".
     */
    private boolean isOpen;
    private TextView top_nav1_title;
    /**
     * Overlay shown while a request is in flight; the callbacks hide it again.
     */
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_set);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("常见问题");
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_delete.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        et_question = (EditText) findViewById(R.id.et_question);
        et_answer = (EditText) findViewById(R.id.et_answer);
        tv_title_length = (TextView) findViewById(R.id.tv_title_length);
        tv_content_length = (TextView) findViewById(R.id.tv_content_length);

        switch_open = (ImageView) findViewById(R.id.switch_open);
        switch_open.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image is picked from the value before the flip, so a tap while open shows
                // the normal track and then sets isOpen to false.
                if (isOpen) {
                    switch_open.setImageResource(R.drawable.switch_track_bg_normal);
                } else {
                    switch_open.setImageResource(R.drawable.switch_track_bg_selected);
                }
                isOpen = !isOpen;
            }
        });
        et_question.addTextChangedListener(new TextWatcher() {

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
                String str_edit = et_question.getText().toString();
                // The counter shows the current length against 20; for example, a 7-character
                // question displays "7/20".
                tv_title_length.setText(str_edit.length() + "/20");
            }

        });
        et_answer.addTextChangedListener(new TextWatcher() {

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
                String str_edit = et_answer.getText().toString();
                // The same counter for the answer, measured against 200.
                tv_content_length.setText(str_edit.length() + "/200");
            }

        });
        // Edit mode expects a "json" extra holding a ResponseQuestionBean; without isEdit the form
        // starts empty and the switch starts closed.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            tv_delete.setVisibility(View.VISIBLE);
            String json = getIntent().getStringExtra("json");
            try {
                // If parsing fails, the exception is only logged and the form stays empty while
                // edit mode remains on. setText below also fires the two watchers, so the counters
                // match the loaded text.
                ResponseQuestionBean bean = JSON.parseObject(json, ResponseQuestionBean.class);
                id = bean.getId() + "";
                et_question.setText(bean.getQuestion());
                et_answer.setText(bean.getAnswer());
                // Only a status exactly equal to "1" counts as open; TextUtils.equals treats a
                // null status as not equal, so it shows as closed.
                isOpen = TextUtils.equals(bean.getStatus(), "1");

                if (isOpen) {
                    switch_open.setImageResource(R.drawable.switch_track_bg_selected);
                } else {
                    switch_open.setImageResource(R.drawable.switch_track_bg_normal);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Validates the form, then sends it to the add or update endpoint depending on isEdit. The
     * checks use trimmed text, so whitespace-only input is rejected with a toast and no request is
     * made. The values actually sent are the untrimmed field contents.
     */
    private void addOrEditQuestion() {
        String question = et_question.getText().toString().trim();
        String answer = et_answer.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            DefaultToast.shortToast(x.app(), "请填写问题");
            return;
        }
        if (TextUtils.isEmpty(answer)) {
            DefaultToast.shortToast(x.app(), "请填写回复内容");
            return;
        }
        // The overlay is shown only after validation passes, so the early returns above never
        // leave it visible.
        loading_view.setVisibility(View.VISIBLE);
        String url;
        Map<String, Object> params = new HashMap<>();
        if (isEdit) {
            url = MyString.APP_SERVER_PATH + "login/question/updateone.htm";
            // Update identifies the entry by the id loaded in onCreate; the add request carries no
            // id.
            params.put("id", id);
        } else {
            url = MyString.APP_SERVER_PATH + "login/question/addone.htm";
        }
        params.put("uuid", User.uuid);
        params.put("question", et_question.getText().toString());
        params.put("answer", et_answer.getText().toString());
        params.put("status", isOpen ? "1" : "0");


        // Response rules: code 0 means success unless the message contains "登录", which sends the
        // user to log in. For example, code 0 with such a message opens LoginActivity with
        // isFromMain=false and closes this screen, while code 1 only toasts the server message and
        // hides the overlay.
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    if (bean.getCode() == 0) {
                        if (bean.getMessage().contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            finish();
                            // The transition override follows startActivity and finish so it
                            // applies to this switch. The return skips hiding the overlay because
                            // the screen is closing.
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        } else {
                            // On success, data holds the text to show. The toast uses the
                            // application context, so it still appears after finish().
                            finish();
                            DefaultToast.shortToast(x.app(), bean.getData());
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network or server failure, the overlay is hidden and the generic
                // server-error toast is shown; the form keeps its content, so submitting again
                // resends it.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes the three views registered with this listener in onCreate; the switch has its own
        // listener.
        switch (v.getId()) {
            case R.id.top_nav1_back:
                finish();
                break;
            case R.id.tv_delete:
                deleteQuestion();
                break;
            case R.id.tv_submit:
                addOrEditQuestion();
                break;
        }
    }

    /**
     * Asks for confirmation in a custom dialog before deleting. Only the confirm button sends the
     * request; cancel or a tap outside just dismisses the dialog.
     */
    private void deleteQuestion() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View mView = View.inflate(this, R.layout.alterdialog_layout, null);
        dialog.setContentView(mView);
        dialog.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) mView.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) mView.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) mView.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) mView.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确定删除吗？");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alterDialog_sureButton.setText("确定");
        alterDialog_sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so only the overlay is
                // visible while waiting.
                dialog.dismiss();

                loading_view.setVisibility(View.VISIBLE);
                String url = MyString.APP_SERVER_PATH + "login/question/questiondelete.htm";
                Map<String, Object> params = new HashMap<>();
                params.put("uuid", User.uuid);
                // The entry is identified by the id loaded in edit mode.
                params.put("id", id);
                XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                            // Same code and message rules as addOrEditQuestion, but with fixed
                            // success and failure toasts instead of the server's text.
                            if (bean.getCode() == 0) {
                                if (bean.getMessage().contains("登录")) {
                                    Intent intent = new Intent(x.app(), LoginActivity.class);
                                    intent.putExtra("isFromMain", false);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    return;
                                } else {
                                    DefaultToast.shortToast(x.app(), "删除成功");
                                    finish();
                                }
                            } else {
                                DefaultToast.shortToast(x.app(), "删除失败");
                            }
                            loading_view.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // On a failure, the screen stays open with the overlay hidden, so the
                        // delete can be confirmed again.
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });
            }
        });
        dialog.show();
    }
}
