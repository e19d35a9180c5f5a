/*
 * Base fragment that loads shared settings in onCreate (Wi-Fi state, the login flag from the host
 * activity's intent, the private preferences, default image options) and watches connectivity
 * while its view exists. The receiver is registered in onViewCreated and unregistered in
 * onDestroyView on the same application context. Each connectivity broadcast becomes a
 * HAVE_NETWORK or NO_NETWORK message sent to mHandler, which only a subclass can supply since this
 * class never assigns it; pending messages are dropped in onDestroy. It also offers a search
 * launcher that forwards the login flag and a one-button message dialog.
 */
package com.jallatix.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyIo;

import java.util.HashMap;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MBaseFragment extends Fragment {

    //base常量
    public final static int NO_NETWORK = 9999, HAVE_NETWORK = 9998;
    // 网络状态变化的检测
    public IntenterBoradCastReceiver receiver;
    //base 的handler
    public Handler mHandler;
    //存取空间
    public SharedPreferences sp;
    public SharedPreferences.Editor spEditor;
    /**
     * Set from the not_wifi_img preference: 1 gives true, 2 gives false, and any other value,
     * including the default 0, leaves it false.
     */
    public boolean isAway;
    public boolean isWifi;
    /**
     * Overwritten in onCreate from the host activity's intent, which uses the same default of
     * true.
     */
    public boolean islogin = true;
    public ImageOptions imageOptions;
    public HashMap<String, Object> displayIMg;
    public LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWifi = MyIo.isWifi(x.app());
        islogin = getActivity().getIntent().getBooleanExtra("islogin", true);
        displayIMg = new HashMap<>();
        // Private preferences file "jallatix.xml". spEditor is created once here and reused.
        sp = getActivity().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
        spEditor = sp.edit();
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.default_pic_loading)
                .setLoadingDrawableId(R.drawable.default_pic_loading).build();
        inflater = LayoutInflater.from(getActivity());
        // Trace: a stored 2 skips to the else-if and sets isAway false; a missing key reads 0 and
        // skips the whole block.
        int notWifiImg = sp.getInt("not_wifi_img", 0);
        //判断非wifi下是否显示图片
        if (notWifiImg != 0) {
            if (notWifiImg == 1) {
                isAway = true;
            } else if (notWifiImg == 2) {
                isAway = false;
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here pairs with the unregister in onDestroyView, so a recreated view
        // registers a fresh receiver.
        registerBroadrecevicer();
    }

    //网络检测的注册
    private void registerBroadrecevicer() {
        receiver = new IntenterBoradCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the x.app() context. Unregistering must use the same context.
        x.app().registerReceiver(receiver, filter);
    }

    public void ToSearch(View v) {
        Intent intent = new Intent();
        intent.setClass(x.app(), GoodsStoreSearchActivity.class);
        // Forwards the same login flag this fragment received, so the search screen sees it too.
        intent.putExtra("islogin", islogin);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView skip unregistering.
        if (receiver != null) {
            x.app().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // 供子类重写的图片加载
    public void loadImg(HashMap<String, Object> displayIMg) {

    }

    public void ShowDialog(String string) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        Dialog mobileShowDialog = new Dialog(getActivity(), R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // Dialog width is five sixths of the screen width, so a 1080 px screen gives 900 px;
        // height wraps the content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attrs = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(attrs);
        mobileShowDialog.setContentView(view, lp);
        // Centers the window after the content is set; outside touches and back also close it,
        // since it is cancelable.
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        title.setText("义乌购提示");
        TextView text = (TextView) view.findViewById(R.id.alter_dialog_content);
        text.setVisibility(View.VISIBLE);
        text.setText(string);
        Button btn = (Button) view.findViewById(R.id.alterDialog_sureButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so none reaches the handler
        // after destruction.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    //自定义的广播接收者
    public class IntenterBoradCastReceiver extends BroadcastReceiver {

        private ConnectivityManager mConnectivityManager;
        private NetworkInfo netInfo;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the connectivity action is handled; the filter registers no other action.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                netInfo = mConnectivityManager.getActiveNetworkInfo();

                // Any available active network, whatever its type, leads to HAVE_NETWORK.
                if (netInfo != null && netInfo.isAvailable()) {

                    netInfo.getTypeName();

                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    } else {
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(HAVE_NETWORK);
                    }
                } else {
                    // A null or unavailable active network sends NO_NETWORK.
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(NO_NETWORK);
                    }
                }
            }
        }
    }
}
