/*
 * Screen titled 注销账户 (close account) whose single action checks the current user before moving on.
 * Tapping tv_zhuxiao shows the loading view and requests login/getUserInfo.htm for User.uuid, then
 * parses the response into UserInfoBean. Only a user with a non-empty mobile is sent on to
 * ConfirmZhuxiaoActivity, together with that mobile and the userLessee flag. Without a mobile a
 * toast asks the user to bind one first, and a failed request just hides the loading view.
 */
package com.jallatix.yiwukan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.models.UserInfoBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class ZhuxiaoActivity extends MBaseActivity {

    private TextView layout_top_title;

    private TextView tv_zhuxiao;
    /**
     * Overlay shown at the start of each server request.
     */
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuxiao);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("注销账户");
        tv_zhuxiao = (TextView) findViewById(R.id.tv_zhuxiao);
        // The tap goes straight to the server lookup, with no local confirmation dialog first.
        tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSafeMobile();
            }
        });
    }

    private void Showdelete() {
        final Dialog ToDel = new Dialog(this, R.style.dialog);
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.alterdialog_layout, null);
        ToDel.setContentView(view);
        ToDel.setCanceledOnTouchOutside(true);
        Button button = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button button2 = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView textView_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        textView_title.setVisibility(View.GONE);
        TextView textView_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        textView_content.setText("确定要提交注销账户申请吗？");
        textView_content.setTextSize(16.0f);
        button.setText("取消");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToDel.dismiss();
            }
        });
        button2.setText("确定");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSafeMobile();
                ToDel.dismiss();

            }
        });
        ToDel.show();
    }

    private void checkSafeMobile() {
        loading_view.setVisibility(View.VISIBLE);
        String url=MyString.APP_SERVER_PATH+"login/getUserInfo.htm";
        Map<String, Object> params = new HashMap<>();
        // User.uuid is the only query parameter sent.
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The overlay is hidden first, inside the try, so it clears even when parsing
                    // or a missing user object throws below.
                    loading_view.setVisibility(View.GONE);
                    UserInfoBean infoBean = JSON.parseObject(result, UserInfoBean.class);
                    // A null user object throws here; the catch only prints it, so the screen
                    // stays put with no message.
                    String mobile = infoBean.getUser().getMobile();
                    // TextUtils.isEmpty treats both null and "" as no mobile, so either blocks the
                    // next step.
                    if (TextUtils.isEmpty(mobile)) {
                        DefaultToast.shortToast(x.app(), "请先绑定安全手机");
                        return;
                    }
                    Intent intent = new Intent(x.app(), ConfirmZhuxiaoActivity.class);
                    intent.putExtra("mobile", mobile);
                    // Along with the mobile, the next screen gets the boolean from isUserLessee
                    // under the key userLessee.
                    intent.putExtra("userLessee", infoBean.isUserLessee());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a failed request only the overlay is hidden; no message is shown.
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void deleteCount() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/shop/closeapplypost.htm", params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    if (resultBean.getCode() == 0) {
                        quit();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }


}
