/*
 * A base activity that records the screen size and the current connectivity when it is created. It
 * listens for connectivity broadcasts for as long as it lives and forwards each change to a
 * Handler supplied by a subclass. It also gives back navigation a right-slide exit animation and
 * offers a centred one-button dialog for showing a message. The receiver writes isnetwork and
 * posts HAVE_NETWORK or NO_NETWORK to mHandler, so subclasses read the flag or handle those
 * message codes.
 */
package com.jallatix.recharge;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyIo;

import org.xutils.x;

public class NetBaseFragmentActivity extends FragmentActivity {
    /**
     * Left null here, so a subclass assigns it to receive connectivity messages. Changes that
     * arrive while it is null only update isnetwork.
     */
    public Handler mHandler;
    public IntenterBoradCastReceiver receiver;
    /**
     * Used as the Message.what value sent to mHandler, one code for each connectivity state.
     */
    public static final int NO_NETWORK = 9999;
    public static final int HAVE_NETWORK = 9998;
    public boolean isnetwork;
    public int screenWidth,screenHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        screenHeight = ScreenUtils.getScreenHeight(getApplicationContext());
        // Seeds isnetwork before any broadcast arrives, so it holds a value right after onCreate.
        isnetwork = MyIo.isConnect(this);
        // The receiver is registered here and unregistered in onDestroy. This pairing ties its
        // lifetime to the activity.
        registerBroadrecevicer();
    }

    private void registerBroadrecevicer() {
        receiver = new IntenterBoradCastReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        // Only connectivity-change broadcasts reach the receiver.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册广播
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering keeps a repeated call from unregistering the same
        // receiver twice.
        if(receiver!=null) {
            unregisterReceiver(receiver);
            receiver=null;
        }
    }

    /**
     * 标题的返回键:返回
     *
     * @param v
     */
    public void goBack(View v) {
        finish();
        // Called right after finish so the exit uses the slide animation instead of the default
        // one.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.onBackPressed, so back always closes this
        // activity with the slide animation.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    public void ShowDialog(String err) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View exitView = factory.inflate(R.layout.mobile_dialog, null);
        // Uses an alert dialog theme, and the dialog closes on an outside touch or back as well as
        // through its button.
        final Dialog mobileShowDialog = new Dialog(this, com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // 设置窗口大小
        int screenWidth = ScreenUtils.getScreenWidth(x.app()) * 5 / 6;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(params);
        // The layout params carry the computed width, so the content view takes that width and
        // wraps its height.
        mobileShowDialog.setContentView(exitView, layoutParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView alter_dialog_title = (TextView) exitView.findViewById(R.id.alter_dialog_title);
        alter_dialog_title.setText("义乌购提示");
        TextView alter_dialog_content = (TextView) exitView.findViewById(R.id.alter_dialog_content);
        // The content text is made visible explicitly before the message is set.
        alter_dialog_content.setVisibility(View.VISIBLE);
        alter_dialog_content.setText(err);
        Button alterDialog_sureButton = (Button) exitView.findViewById(R.id.alterDialog_sureButton);
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sure button only dismisses the dialog and takes no other action.
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }
     public class IntenterBoradCastReceiver extends BroadcastReceiver {

        private NetworkInfo netInfo;
        private ConnectivityManager mConnectivityManager;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter admits only this action.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // getSystemService resolves on the enclosing activity because this is an inner
                // class.
                mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();
                // A connection counts as present only when an active network exists and reports
                // itself available. Everything else, including no active network at all, takes the
                // NO_NETWORK branch.
                if (netInfo != null && netInfo.isAvailable()) {

                    netInfo.getTypeName();
                    if (netInfo.getType() != ConnectivityManager.TYPE_WIFI && netInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                        netInfo.getType();
                    }
                    // The flag is updated before the message is sent, so a handler that reads
                    // isnetwork sees the new state.
                    isnetwork = true;
                    // 有网
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HAVE_NETWORK);
                    }
                } else {
                    isnetwork = false;
                    // 无网
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(NO_NETWORK);
                    }
                }
            }
        }
    }

}
