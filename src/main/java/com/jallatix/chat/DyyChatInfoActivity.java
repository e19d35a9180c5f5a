/*
 * Shows a customer-service contact's profile next to the shop it belongs to, loading each from its
 * own server request. onCreate reads two ids from the launching intent, binds the views and click
 * handlers, then starts the profile request and the shop lookup. Each callback fills only its own
 * views, and each hides the shared loading view on success or error. The shop id from the second
 * request is kept in a field that the shop button needs, and both requests clear and refill the
 * inherited map before sending.
 */
package com.jallatix.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.chat.model.DyyChatInfo;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import org.xutils.x;

public class DyyChatInfoActivity extends BaseActivity {
    private ImageView kefuLogoIv;
    private ImageView shopLogoIv;
    private TextView kefuNameTv;
    private TextView shopNameTv;
    private Button goShopBtn;
    private Button goChatBtn;
    /**
     * dyyId is sent as tarId to fetch the contact's profile; shopUserId is sent as userId to look
     * up the shop.
     */
    private String dyyId, shopUserId;
    private LinearLayout loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyy_chat_info_layout);
        dyyId = getIntent().getStringExtra("dyyId");
        shopUserId = getIntent().getStringExtra("shopUserId");

        setUI();
        // The profile request goes first and the shop lookup second; each clears the shared map
        // before adding its own parameters.
        getData();
        getShopId();
    }

    private void setUI() {
        ((TextView) findViewById(R.id.layout_top_title)).setText("客服信息");
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        kefuLogoIv = (ImageView) findViewById(R.id.dyy_user_avater_iv);
        shopLogoIv = (ImageView) findViewById(R.id.dyy_shop_avater_iv);
        kefuNameTv = (TextView) findViewById(R.id.textView230);
        shopNameTv = (TextView) findViewById(R.id.textView233);
        goChatBtn = (Button) findViewById(R.id.button27);
        goShopBtn = (Button) findViewById(R.id.button28);

        // The chat button only finishes this activity and passes nothing back.
        goChatBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        goShopBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // shop id not loaded yet: request it again instead of opening the shop
                if (TextUtils.isEmpty(shopId)) {
                    getShopId();
                    return;
                }
                // Reached only once shopId is non-empty, so the store screen always gets a shop
                // id.
                Intent intent = new Intent(DyyChatInfoActivity.this, StoreDetailViewActivity.class);
                intent.putExtra("whichpage", 0);
                intent.putExtra("shopid", shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }


    private void getData() {
        map.clear();
        map.put("tarId", dyyId);
        // Only the profile request shows the loading view, but either request's callback can hide
        // it.
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "dddyy/userinfo.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The null check guards against a callback arriving before setUI has bound the
                // view.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DyyChatInfo dyyChatInfo = JSON.parseObject(result, DyyChatInfo.class);
                // A code of 0 fills the avatar and name; any other code shows the server's message
                // instead.
                if (dyyChatInfo.getCode() == 0) {
                    DisplayImageUtils.displayImage(x.app(), kefuLogoIv, dyyChatInfo.getData().getUser().getAvatar(), R.drawable.userinfo_faceimg_bg);
                    kefuNameTv.setText(dyyChatInfo.getData().getUser().getUserName());
                } else {
                    // The dialog is skipped once the activity is finishing, because a dialog shown
                    // on a closing window cannot attach to it.
                    if (!isFinishing()) {
                        // The dialog cannot be cancelled and its only button finishes the
                        // activity, so the user never stays on a screen without a loaded profile.
                        new AlertDialog.Builder(DyyChatInfoActivity.this).setMessage(dyyChatInfo.getMessage())
                                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCancelable(false)
                                .show();
                    }
                }

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Stays null until a successful lookup returns a shopId; the shop button checks this field
     * before opening the store.
     */
    String shopId;
    private void getShopId() {
        map.clear();
        map.put("userId", shopUserId);
        map.put("uuid", User.uuid);
        map.put("showIp", 0);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "userInfo.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // parseObject can return null, so the null check is needed before looking up keys.
                JSONObject object = JSONObject.parseObject(result);
                if (object != null && object.containsKey("user")) {
                    // For a reply such as {"user":{"shopId":"12","shopName":"A","photo":"p.png"}},
                    // shopId becomes "12" and the name and logo are shown. If user has no shopId
                    // key, nothing changes and the shop button asks again.
                    if (object.getJSONObject("user").containsKey("shopId")) {
                        shopId = object.getJSONObject("user").getString("shopId");
                        shopNameTv.setText(object.getJSONObject("user").getString("shopName"));
                        DisplayImageUtils.displayImage(x.app(), shopLogoIv, object.getJSONObject("user")
                                .getString("photo"), R.drawable.userinfo_faceimg_bg);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After an error, shopId keeps its old value, so the next tap on the shop button
                // retries the lookup if it is still empty.
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

}
