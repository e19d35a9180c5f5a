/*
 * Collects an ID number when none is on file and then runs the face check. On create it takes the
 * operator name from the "userName" extra, then refills the name and ID from the info endpoint and
 * loads the advisor contact. A tap needs a name and a non-empty ID field before getToken sends the
 * uuid and the typed number to get a token for the ZIM face check. On a pass, callBackToken posts
 * the result, broadcasts the face-verify action that RenZhengActivity listens for, and finishes,
 * which hands control back to that screen.
 */
package com.jallatix.renzheng;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.myCustomer;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

@Deprecated
public class RenZhengNeedIDActivity extends BaseActivty {
    /**
     * Param from the last code-0 getToken reply, used only as the verify id.
     */
    String token;
    private EditText editId;
    private TextView nameTv;
    private Button startRZBtn;
    /**
     * Seeded from the intent extra and overwritten by any code-0 info reply that has a result, so
     * the tap check uses the newest value.
     */
    private String userName;
    private TextView customInfo;
    private ImageView customTelIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_id_start);
        // Installed before the verify call that getToken can make.
        ZIMFacade.install(this);
        ((TextView) findViewById(R.id.layout_top_title)).setText("实人认证");
        userName = getIntent().getStringExtra("userName");
        startRZBtn = (Button) findViewById(R.id.button17);
        editId = (EditText) findViewById(R.id.textView155);
        nameTv = (TextView) findViewById(R.id.textView153);
        customInfo = findViewById(R.id.textView161);
        customTelIv = findViewById(R.id.imageView34);
        startRZBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (TextUtils.isEmpty(userName)) {
                    String msg = "未查到经营者姓名信息，请联系您的专属客服处理。" + customInfo.getText().toString();
                    // Not cancelable, so only the confirm button closes it; the message carries
                    // the advisor line as it reads at tap time.
                    AlertDialog.Builder builder = new AlertDialog.Builder(RenZhengNeedIDActivity.this)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Only an empty field is rejected; any other text is sent as typed.
                    if (TextUtils.isEmpty(editId.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "请输入身份证号！");
                    } else {
                        getToken();
                    }
                }
            }
        });
        // Started after the listener is set, so a tap before the replies arrive uses the extra's
        // name and whatever is already in the field.
        getUserInfo();
        getMyKefu();
    }

    /**
     * Returns silently with no uuid. The typed ID number is sent with the uuid, and on code 0 the
     * returned param is kept in token and the face check runs on it; a pass is reported through
     * callBackToken.
     */
    private void getToken() {
        if (User.uuid.length() == 0)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // The typed number travels with the uuid, unlike the status screen's getToken, which sends
        // only the uuid.
        map.put("idNo", editId.getText().toString());
        XUtilsHttp.Get("https://account.shop-app.example/wireless/verify/getToken.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                TokenBean tokenBean = JSON.parseObject(s, TokenBean.class);
                if (tokenBean.getCode() == 0) {
                    token = tokenBean.getParam();
                    // The face check on the id the server gave; only code 1000 counts as passed.
                    ZIMFacadeBuilder.create(RenZhengNeedIDActivity.this).verify(token, true, new HashMap<String, String>(), new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse response) {
                            if (response != null && 1000 == response.code) {
                                callBackToken();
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

            }

            @Override
            public void onError(Throwable ex, boolean b) {
                super.onError(ex, b);
                if (MyIo.isConnect(x.app()))
                    DefaultToast.showSeverErrorToast(x.app());
                else
                    DefaultToast.shortToast(x.app(), getString(R.string.network_error));
            }
        });
    }

    /**
     * Posts the result with the uuid. On success the broadcast goes out before finish, so
     * RenZhengActivity, still alive below this screen, reloads its status. On error nothing is
     * shown and this screen stays open.
     */
    private void callBackToken() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post("https://account.shop-app.example/wireless/verify/result.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Intent intent = new Intent();
                intent.setAction("yiwugo_face_verify");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                super.onError(ex, b);

            }
        });
    }

    /**
     * It uses the same login guard as the status screen but shows no loading view. Replies
     * containing "sessionId参数" are dropped.
     */
    private void getUserInfo() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录！");
            startActivity(new Intent(x.app(), LoginActivity.class));
            finish();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.shop-app.example/wireless/verify/info.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (s.indexOf("sessionId参数") >= 0) {
                    return;
                }
                UserInfoBean userInfoBean = JSON.parseObject(s, UserInfoBean.class);
                if (userInfoBean.getCode() == 0 && userInfoBean.getResult() != null) {
                    userName = userInfoBean.getResult().getName();
                    String idNo = userInfoBean.getResult().getIdNo();
                    nameTv.setText(userName);
                    // Replaces whatever the user has typed, so a late reply overwrites the field
                    // with the server's idNo.
                    editId.setText(idNo);
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                super.onError(ex, b);
                if (MyIo.isConnect(x.app()))
                    DefaultToast.showSeverErrorToast(x.app());
                else
                    DefaultToast.shortToast(x.app(), getString(R.string.network_error));
            }
        });
    }

    /**
     * It works like the status screen's advisor lookup, except that the icon's first visibility
     * comes from the layout, because this screen does not hide it.
     */
    private void getMyKefu() {
        String address = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(address, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (s.indexOf("sessionId参数") >= 0) {
                    return;
                }

                if (s.indexOf("operator") > -1) {
                    final myCustomer myCustomer = JSON.parseObject(s, myCustomer.class);
                    if (myCustomer.getCode() == 0) {
                        customInfo.setVisibility(View.VISIBLE);
                        customTelIv.setVisibility(View.VISIBLE);
                        customInfo.setText("专属客服：" + myCustomer.getData().getOperator().getRealName() + " " + myCustomer.getData().getOperator().getContactTel());
                        customInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + myCustomer.getData().getOperator().getContactTel()));
                                startActivity(dialIntent);
                            }
                        });
                        customTelIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customInfo.performClick();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                // Failures only reach the base callback; no message is shown.
                super.onError(ex, b);
            }
        });
    }

}
