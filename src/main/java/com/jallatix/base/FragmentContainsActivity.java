/*
 * Shows one fragment inside a titled screen, chosen by the "className" intent extra, with the
 * "bundle" extra as its arguments and the "title" extra as the header text. Four known simple
 * class names are built directly and replace the header text. Any other name is instantiated
 * reflectively. A local broadcast receiver closes the screen when the face-verification action
 * arrives, and it is unregistered in onDestroy.
 */
package com.jallatix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.activity.BaseActivty;
import com.jallatix.activity.IdentityFaceFragment;
import com.jallatix.activity.IdentityKefuFragment;
import com.jallatix.sellerorder.SellerOrderFragment;
import com.jallatix.vip.fragment.VipAddNewFragment;

import org.xutils.x;

/**
 * 用于加载单个Fragment的Activity
 */
public class FragmentContainsActivity extends BaseActivty {

    private Fragment fragment;
    private TextView titleTv;
    private String className;
    private Bundle bundle;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jallatix.shopapp.R.layout.activity_fragment_contains);

        titleTv = findViewById(com.jallatix.shopapp.R.id.layout_top_title);
        // Only className is required; bundle may be null and is passed to the fragment as is.
        bundle = getIntent().getBundleExtra("bundle");
        className = getIntent().getStringExtra("className");
        String title = getIntent().getStringExtra("title");

        // Without a class name nothing can be shown, so the activity closes; the return also skips
        // adding a fragment and registering the receiver.
        if (TextUtils.isEmpty(className)) {
            finish();
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        // Takes the text after the last dot, e.g. "x.y.vipAddNewFragment" gives
        // "vipAddNewFragment"; with no dot lastIndexOf returns -1, so the whole string is used.
        // Matching is case-sensitive and three names start lowercase.
        String name = className.substring(className.lastIndexOf(".") + 1);
        switch (name) {
            case "identityKefuFragment":
                fragment = IdentityKefuFragment.newInstance();
                // Titles set in these cases override any title extra.
                titleTv.setText("经营者（法人）信息");
                break;

            case "identityFaceFragment":
                fragment = IdentityFaceFragment.newInstance();
                titleTv.setText("经营者（法人）信息");
                break;

            case "vipAddNewFragment":
                fragment = VipAddNewFragment.newInstance();
                titleTv.setText("添加客户");
                break;

            case "SellerOrderFragment":
                fragment = new SellerOrderFragment();
                titleTv.setText("商品明细");
                break;
            default:
                // Any other name must be a fully qualified Fragment class with an accessible
                // no-argument constructor; a lookup or construction failure is only logged and
                // leaves fragment null.
                try {
                    Class clazz = Class.forName(className);
                    fragment = (Fragment) clazz.newInstance();
                } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        // With no fragment the activity stays open showing only its header.
        if (fragment != null) {
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

        // 收到人脸认证的本地广播后，退出当前activity
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("yiwugo_face_verify".equals(action)) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("yiwugo_face_verify");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
    }
}
