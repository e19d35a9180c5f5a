/*
 * Drives a two-stage account closure: an SMS code check, then, when the server asks for it, a face
 * check through the ZIMFacade SDK. sendRequest asks for a code and runs a 60-tick countdown on the
 * send button. checkCode submits the code: server code 0 finishes, and 1 swaps to the face panel.
 * The action button's label is the shared stage flag, and both its click handler and onBackPressed
 * branch on the face-stage text that checkCode sets. In the face stage getToken fetches a certify
 * id and runs verify, and on success callBackToken reports the request id for the final result.
 */
package com.jallatix.yiwukan;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.ZhuxiaoBean;
import com.jallatix.models.ZhuxiaoTokenBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SoftKeyboardTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * 注销确认界面
 */
public class ConfirmZhuxiaoActivity extends MBaseActivity {
    private TextView layout_top_title;
    private LinearLayout loading_view;
    /**
     * Holds the SMS code typed by the user; checkCode rejects an empty value before any request is
     * made.
     */
    private EditText get_yanzhenmas;
    private Button sendyzm_button;
    private TextView mobilePhone_number;
    private TextView tv_name;
    /**
     * Action button whose text also records the current stage, read by the click handler and by
     * onBackPressed.
     */
    private TextView tv_zhuxiao;
    /**
     * SMS-code panel, visible until checkCode gets server code 1, and shown again when
     * onBackPressed leaves the face stage.
     */
    private LinearLayout ll_code;
    /**
     * Face panel, shown only in the face stage, with the operator name written into tv_name.
     */
    private LinearLayout ll_face;
    private String safeMobile;
    /**
     * Request parameters shared by checkCode and sendRequest, each of which clears it first;
     * getToken and callBackToken build local maps that shadow this field.
     */
    Map<String, Object> map = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_zhuxiao);
        // Sets up the face SDK once at creation, before the button can trigger any getMetaInfos or
        // verify call.
        ZIMFacade.install(this);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("验证安全手机");
        sendyzm_button = (Button) findViewById(R.id.sendyzm_button);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);
        ll_face = (LinearLayout) findViewById(R.id.ll_face);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mobilePhone_number = (TextView) findViewById(R.id.mobilePhone_number);
        get_yanzhenmas = (EditText) findViewById(R.id.get_yanzhenmas);
        tv_zhuxiao = (TextView) findViewById(R.id.tv_zhuxiao);
        tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardTool.closeKeyboard(ConfirmZhuxiaoActivity.this);
                // Only the exact label that checkCode sets for server code 1 starts face
                // verification; "下一步" or "确定" submits the SMS code instead.
                if (TextUtils.equals(tv_zhuxiao.getText().toString(), "开始人脸验证")) {
                    // 开始人脸验证
                    getToken();
                } else {
                    // 判断验证码
                    checkCode();
                }

            }
        });
        sendyzm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
        safeMobile = getIntent().getStringExtra("mobile");
        mobilePhone_number.setText(safeMobile);
        // A missing extra counts as false, and the label then becomes "确定", which can't match the
        // face text, so a click goes to checkCode.
        boolean userLessee = getIntent().getBooleanExtra("userLessee", false);
        if (!userLessee) {
            tv_zhuxiao.setText("确定");
        }
    }

    /**
     * Starts the face stage by sending the device meta info with the uuid. It expects a certify id
     * and a request id back and passes the certify id to the SDK's verify call.
     */
    private void getToken() {
        loading_view.setVisibility(View.VISIBLE);
        String metaInfos = ZIMFacade.getMetaInfos(this);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("metaInfo", metaInfos);
        XUtilsHttp.Post("https://account.market-app.example/wireless/face/verify/shopClose/certify-id.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    final ZhuxiaoTokenBean tokenBean = JSON.parseObject(result, ZhuxiaoTokenBean.class);
                    // Any code other than 0 shows the server message and never opens the SDK.
                    if (tokenBean.getCode() == 0) {
                        String certifyId = tokenBean.getData().getCertifyId();
                        HashMap<String, String> config = new HashMap<>();
                        ZIMFacade zimFacade = ZIMFacadeBuilder.create(ConfirmZhuxiaoActivity.this);
                        // Passes an empty config map; tokenBean is final so the callback can read
                        // the request id from this same response after verify.
                        zimFacade.verify(certifyId, true, config, new ZIMCallback() {
                            @Override
                            public boolean response(ZIMResponse response) {
                                // Only SDK code 1000 counts as success and leads to callBackToken;
                                // another non-null response shows its retMessageSub, and a null
                                // response shows a generic failure toast.
                                if (response != null && 1000 == response.code) {
                                    callBackToken(tokenBean.getData().getRequestId());
                                } else if (response != null) {
                                    DefaultToast.longToast(x.app(), response.retMessageSub);
                                } else {
                                    DefaultToast.longToast(x.app(), "认证失败");
                                }
                                return true;
                            }
                        });
                    } else {
                        DefaultToast.shortToast(x.app(), tokenBean.getMessage());
                    }
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // With a connection the failure is reported as a server error, otherwise as a
                // network error.
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToast(x.app(), getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * Second face-stage request, in which the request id from getToken lets the server look up the
     * verify result. Code 0 shows a success toast and calls quit, and any other code shows the
     * server message.
     */
    private void callBackToken(String requestId) {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("requestId", requestId);
        XUtilsHttp.Post("https://account.market-app.example/wireless/face/verify/shopClose/result.html", map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loading_view.setVisibility(View.GONE);
                        DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                        if (bean.getCode() == 0) {
                            DefaultToast.shortToast(x.app(), "注销成功");
                            quit();
                        } else {
                            DefaultToast.shortToast(x.app(), bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loading_view.setVisibility(View.GONE);
                        if (MyIo.isConnect(x.app())) {
                            DefaultToast.showSeverErrorToast(x.app());
                        } else {
                            DefaultToast.shortToast(x.app(), getString(R.string.network_error));
                        }
                    }
                }
        );
    }

    /**
     * Countdown tick, queued on the button. With count 60 the first run shows "60s重新获取" and leaves
     * 59, and each later run comes 1 s after the last. The run that shows "1s" drops count to 0
     * and restores the orange, enabled "获取验证码" button, about 59 s after the first run.
     */
    private Runnable setTime = new Runnable() {
        @Override
        public void run() {
            sendyzm_button.setText(count + "s重新获取");
            count--;
            if (count == 0) {
                sendyzm_button.setText("获取验证码");
                sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
                sendyzm_button.setEnabled(true);
            } else {
                sendyzm_button.postDelayed(setTime, 1000);
            }
        }
    };
    /**
     * Ticks left in the countdown, set to 60 by sendRequest just before the first post.
     */
    int count;

    /**
     * 回退键
     */
    @Override
    public void onBackPressed() {
        // In the face stage, back returns to the SMS panel and restores "下一步" instead of leaving
        // the screen, so the next click submits the code through checkCode again.
        if (TextUtils.equals(tv_zhuxiao.getText().toString(), "开始人脸验证")) {
            ll_code.setVisibility(View.VISIBLE);
            ll_face.setVisibility(View.GONE);
            tv_zhuxiao.setText("下一步");
            layout_top_title.setText("验证安全手机");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Submits the typed code with the uuid; an empty field stops here with a prompt and sends no
     * request.
     */
    private void checkCode() {
        if (TextUtils.isEmpty(get_yanzhenmas.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入验证码");
            return;
        }
        String code_id = MyString.APP_SERVER_PATH + "login/shop/closeapplypostnew.htm";
        map.clear();
        // Same messageCode value that sendRequest uses when asking for the code.
        map.put("messageCode", "122");
        map.put("validateCode", get_yanzhenmas.getText().toString());
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(code_id, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    loading_view.setVisibility(View.GONE);
                    ZhuxiaoBean bean = JSON.parseObject(result, ZhuxiaoBean.class);
                    int code = bean.getCode();
                    // 0 ends the flow, and 1 means the server wants the operator's face checked
                    // and sends the name to show. Any other code only shows the server message.
                    if (code == 0) {
                        // 注销成功
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                        quit();
                    } else if (code == 1) {
                        // 开始人脸验证
                        tv_name.setText("当前账号的经营者认证为：" + bean.getData().getName());
                        ll_code.setVisibility(View.GONE);
                        ll_face.setVisibility(View.VISIBLE);
                        tv_zhuxiao.setText("开始人脸验证");
                        layout_top_title.setText("验证经营者");
                    } else {
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Hides the loading view only; no toast is shown for this request.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Greys and disables the button before the request, so it can't be pressed twice while the
     * request is in flight. Only server code 0 starts the countdown; an error response or a
     * non-zero code re-enables the button.
     */
    private void sendRequest() {
        String code_id = MyString.APP_SERVER_PATH + "login/sendvalidatecode.htm";
        // Clearing drops any validateCode left by checkCode, so this request carries only
        // messageCode and uuid.
        map.clear();
        map.put("messageCode", "122");
        map.put("uuid", User.uuid);
        loading_view.setVisibility(View.VISIBLE);
        sendyzm_button.setTextColor(Color.parseColor("#999999"));
        sendyzm_button.setEnabled(false);
        XUtilsHttp.Get(code_id, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // The server message is toasted for every code, success included.
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                    loading_view.setVisibility(View.GONE);
                    if (bean.getCode() == 0) {
                        count = 60;
                        // post runs the first tick right away, so "60s" shows before any delay.
                        sendyzm_button.post(setTime);
                        get_yanzhenmas.requestFocus();
                        // Focuses the code field and puts the cursor after any text already typed.
                        get_yanzhenmas.setSelection(get_yanzhenmas.getText().toString().length());
                    } else {
                        sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
                        sendyzm_button.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                sendyzm_button.setTextColor(Color.parseColor("#ff6600"));
                sendyzm_button.setEnabled(true);
                DefaultToast.shortToast(x.app(), "网络错误");
            }
        });
    }
}
