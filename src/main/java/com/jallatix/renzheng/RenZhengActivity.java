/*
 * Shows the account's real-person verification status and drives the face check from this screen.
 * On create it requests the status and the advisor contact at the same time; the status reply
 * fills the rows through setData, which also sets the start button's label. That label then
 * decides what a tap does: with no ID number on file the tap opens RenZhengNeedIDActivity, and
 * otherwise getToken fetches a token and runs the ZIM face check here. A passed check, whether
 * here or in the ID screen through a local broadcast, ends in callBackToken, which posts the
 * result and reloads the status two seconds later. Going back from the "xiugaijingyingzhe" entry
 * broadcasts "idcard_submit_succ" and opens MyInfoActivity instead of simply closing.
 */
package com.jallatix.renzheng;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.jallatix.activity.BaseActivty;
import com.jallatix.activity.MyInfoActivity;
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
public class RenZhengActivity extends BaseActivty {
    private LinearLayout loadingView;
    private Group groupNotVerify;
    private TextView renzhengTitle;
    private Button startRZBtn;
    private ImageView succImg;
    private TextView nameTv, idTv, faceTv;
    private ImageView nameOk, idOk, faceOk;
    /**
     * Last parsed status reply. It stays null until the first info response, and each reload
     * replaces it even when the reply's code is not 0, so the button check reads whatever was
     * parsed last.
     */
    private UserInfoBean userInfoBean;
    /**
     * Entry-point tag from the "from" extra. Only "xiugaijingyingzhe" changes what back does; null
     * or any other value keeps the default.
     */
    private String from;
    private TextView customInfo;
    private ImageView customTelIv;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng_start);
        // The face SDK is installed here, before any verify call that getToken can make.
        ZIMFacade.install(this);
        if (getIntent()!=null){
            from=getIntent().getStringExtra("from");
        }
        ((TextView) findViewById(R.id.layout_top_title)).setText("实人认证");
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        renzhengTitle = (TextView) findViewById(R.id.textView158);
        succImg = (ImageView) findViewById(R.id.imageView27);
        startRZBtn = (Button) findViewById(R.id.button16);
        nameOk = (ImageView) findViewById(R.id.imageView31);
        idOk = (ImageView) findViewById(R.id.imageView32);
        faceOk = (ImageView) findViewById(R.id.imageView33);
        nameTv = (TextView) findViewById(R.id.textView153);
        idTv = (TextView) findViewById(R.id.textView155);
        faceTv = (TextView) findViewById(R.id.textView157);
        groupNotVerify = findViewById(R.id.group);
        customInfo = findViewById(R.id.textView161);
        customTelIv = findViewById(R.id.imageView34);
        // The advisor icon stays hidden until getMyKefu gets a code-0 reply that contains an
        // operator.
        customTelIv.setVisibility(View.GONE);
        // The two requests run side by side, so their replies can arrive in either order.
        getUserInfo();
        getMyKefu();
        startRZBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A name must be on file before anything starts. The dialog appends the advisor
                // line as it reads at tap time, which may still be layout text if getMyKefu has
                // not answered yet.
                if (userInfoBean == null || userInfoBean.getResult() == null || TextUtils.isEmpty(userInfoBean.getResult().getName())) {
                    new AlertDialog.Builder(RenZhengActivity.this)
                            .setMessage("未查到的经营者姓名信息，请联系您的专属客服处理。" + customInfo.getText().toString())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                } else {
                    // The label set in setData doubles as state: "开始认证" means no ID number is on
                    // file. Changing that text in setData without changing it here too would send
                    // every tap into the face check.
                    if ("开始认证".equals(startRZBtn.getText().toString())) {
                        Intent intent = new Intent(x.app(), RenZhengNeedIDActivity.class);
                        // The ID screen uses this name in its empty-name check until its own info
                        // reply replaces it.
                        intent.putExtra("userName", userInfoBean.getResult().getName());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        getToken();
                    }
                }
            }
        });
        // Reports the face verification result once it is signalled locally
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("yiwugo_face_verify".equals(intent.getAction())) {
                    callBackToken();
                }
            }
        };
        // The ID screen sends this action after it posts a passed result. On receipt this screen
        // runs its own callBackToken, which posts the result again and then reloads the status.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("yiwugo_face_verify");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the receiver does not outlive this
        // activity.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Called only after a code-0 info reply, with userInfoBean and its result set. A verifyStatus
     * of 1 gives the completed layout; any other value gives the pending layout with the face row
     * in red.
     */
    private void setData() {
        if (userInfoBean.getResult().getVerifyStatus() == 1) {
            renzhengTitle.setText("您已完成实人认证");
            renzhengTitle.setTextSize(22);
            renzhengTitle.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            groupNotVerify.setVisibility(View.GONE);
            customTelIv.setVisibility(View.GONE);
            nameTv.setText(userInfoBean.getResult().getName());
            idTv.setText(userInfoBean.getResult().getIdNo());
            faceTv.setText("已完成");
            nameTv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            idTv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            faceTv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            nameOk.setVisibility(View.VISIBLE);
            idOk.setVisibility(View.VISIBLE);
            faceOk.setVisibility(View.VISIBLE);
            succImg.setVisibility(View.VISIBLE);
        } else {
            renzhengTitle.setText("您的账号尚未完成实人认证！");
            renzhengTitle.setTextSize(18);
            renzhengTitle.setTextColor(ContextCompat.getColor(x.app(), R.color.redface));
            nameTv.setText(userInfoBean.getResult().getName());
            nameTv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            nameOk.setVisibility(View.VISIBLE);
            faceTv.setText("待完成");
            faceTv.setTextColor(ContextCompat.getColor(x.app(), R.color.redface));
            faceOk.setVisibility(View.GONE);
            succImg.setVisibility(View.GONE);
            // Example: with status 0 and an empty idNo, the ID row reads "待完成" in red with no
            // tick; with status 0 and an idNo on file, the number is shown with a tick.
            if (TextUtils.isEmpty(userInfoBean.getResult().getIdNo())) {
                idTv.setText("待完成");
                idOk.setVisibility(View.GONE);
                idTv.setTextColor(ContextCompat.getColor(x.app(), R.color.redface));
            } else {
                idTv.setText(userInfoBean.getResult().getIdNo());
                idOk.setVisibility(View.VISIBLE);
                idTv.setTextColor(ContextCompat.getColor(x.app(), R.color.mainfont));
            }

        }
        // The button label depends on idNo alone, not on verifyStatus. An empty idNo gives "开始认证",
        // which routes to the ID screen; otherwise the label routes to getToken.
        if (TextUtils.isEmpty(userInfoBean.getResult().getIdNo())) {
            startRZBtn.setText("开始认证");
        } else {
            startRZBtn.setText("开始人脸识别");
        }

    }

    /**
     * Param from the last code-0 getToken reply, passed straight to verify; only getToken writes
     * it.
     */
    String token;

    /**
     * Shows the loading view, which both callbacks hide. On code 0, the returned param is kept in
     * token and the face check runs on it; a pass is reported through callBackToken. Otherwise the
     * server's message is toasted.
     */
    private void getToken() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.shop-app.example/wireless/verify/getToken.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                loadingView.setVisibility(View.GONE);
                TokenBean tokenBean = JSON.parseObject(s, TokenBean.class);
                if (tokenBean.getCode() == 0) {
                    token = tokenBean.getParam();
                    // The face check on the id the server gave; only code 1000 counts as passed.
                    ZIMFacadeBuilder.create(RenZhengActivity.this).verify(token, true, new HashMap<String, String>(), new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse response) {
                            // Any other code shows the SDK's sub-message, and a null response
                            // shows a generic failure toast; neither path reloads the status.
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
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (MyIo.isConnect(x.app()))
                    DefaultToast.showSeverErrorToast(x.app());
                else
                    DefaultToast.shortToast(x.app(), getString(R.string.network_error));
            }
        });
    }

    /**
     * Reports the face-verification result, then re-reads the status after 2000 ms. On success the
     * loading view shown here is hidden by the getUserInfo response that follows.
     */
    private void callBackToken() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post("https://account.shop-app.example/wireless/verify/result.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Reload the verification status after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();
                    }
                }, 2000);
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                super.onError(ex, b);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (MyIo.isConnect(x.app()))
                    DefaultToast.showSeverErrorToast(x.app());
                else
                    DefaultToast.shortToast(x.app(), getString(R.string.network_error));
            }
        });
    }

    /**
     * With no uuid, it prompts a login, opens LoginActivity and finishes, without showing the
     * loading view. Otherwise it GETs the status with the uuid; a code-0 reply goes to setData and
     * any other code toasts the server message.
     */
    private void getUserInfo() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录！");
            startActivity(new Intent(x.app(), LoginActivity.class));
            finish();
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.shop-app.example/wireless/verify/info.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Assigned before the code check, so the button handler sees even a failed reply.
                userInfoBean = JSON.parseObject(s, UserInfoBean.class);
                if (userInfoBean.getCode() == 0) {
                    setData();
                } else {
                    DefaultToast.shortToast(x.app(), userInfoBean.getMessage());
                }
                // Hidden only after setData, so the rows are filled before the loading view goes
                // away.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                super.onError(ex, b);
                if (loadingView != null)
                    loadingView.setVisibility(View.GONE);
                if (MyIo.isConnect(x.app()))
                    DefaultToast.showSeverErrorToast(x.app());
                else
                    DefaultToast.shortToast(x.app(), getString(R.string.network_error));
            }
        });
    }
    /**
     * Responses containing "sessionId参数" are ignored. A body without
     * "operator" is never parsed. On code 0, the advisor line and icon become visible and both
     * open the dialer.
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
                        // The line reads "专属客服：" followed by the real name, a space and the
                        // contact number.
                        customInfo.setText("专属客服：" + myCustomer.getData().getOperator().getRealName() + " " + myCustomer.getData().getOperator().getContactTel());
                        customInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The number comes from the myCustomer captured from this reply.
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // does not place the call.
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + myCustomer.getData().getOperator().getContactTel()));
                                startActivity(dialIntent);
                            }
                        });
                        customTelIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The icon forwards to the text's listener, so both start the same
                                // dial intent.
                                customInfo.performClick();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                // Failures only reach the base callback, so the advisor line keeps its layout
                // state.
                super.onError(ex, b);
            }
        });
    }

    @Override
    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With the edit entry, the broadcast goes out first, then MyInfoActivity opens and this
        // screen finishes with the right-slide animation.
        if ("xiugaijingyingzhe".equals(from)){
            Intent intent = new Intent("idcard_submit_succ");
            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            startActivity(new Intent(this, MyInfoActivity.class));
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else {
            super.onBackPressed();
        }
    }
}
