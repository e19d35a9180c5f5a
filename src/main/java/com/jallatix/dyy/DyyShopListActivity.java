/*
 * Shows the logged-in user's shops as a list fetched from the server, and lets the user open one
 * shop or log out. onCreate registers a local receiver for the quit action, builds the views and
 * the exit dialog, then calls getShopList, whose callback fills the adapter. Picking a shop
 * broadcasts its user id, name and photo under "dyy_click_shop_list", starts DyyIndexActivity and
 * finishes this screen. Confirming the exit dialog calls the inherited quit(). The receiver, on
 * "yiwugo_quit_sure", clears the stored user, opens LoginActivity and broadcasts "refresh_mine";
 * it is unregistered in onDestroy.
 */
package com.jallatix.dyy;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.models.DyyShopBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class DyyShopListActivity extends BaseActivity {

    /**
     * Kept as a field so onDestroy unregisters the receiver from the same manager instance it was
     * registered with.
     */
    LocalBroadcastManager localBroadcastManager;
    /**
     * Built once in onCreate and reused on every quit button click instead of being recreated.
     */
    Dialog dialog_exit;
    private ImageButton quitBtn;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShopListAdapter shopListAdapter;

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults (for example a font scale of 1) before
        // returning, so user display settings such as a larger system font do not change this
        // screen's text and layout.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    //监听退出
    protected BroadcastReceiver broadcastReceiver_Q = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action is mapped to an empty string so equals never sees null. Only the
            // logout confirmation action is acted on.
            if (("yiwugo_quit_sure").equals(action != null ? action : "")) {//点击了退出登录确定按钮
                SharedPreferences sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
                // Clears the stored personal data from the app's private preferences before the
                // login screen is shown.
                User.userLogout(sp);//清除个人信息
                Intent intent2 = new Intent(x.app(), LoginActivity.class);
                intent2.putExtra("isFromMain", true);
                startActivity(intent2);
                finish();
                // Applied right after finish so the slide animation covers the switch to the login
                // screen.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                // Lets other screens listening for "refresh_mine" update now that the user is
                // logged out.
                Intent myIntent = new Intent();
                myIntent.setAction("refresh_mine");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(myIntent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyy_shop_list_layout);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("yiwugo_quit_sure");
        // Registered before the UI is built, so a quit broadcast is received for the whole life of
        // the activity; onDestroy removes it.
        localBroadcastManager.registerReceiver(broadcastReceiver_Q, intentFilter);

        // setUI must run before getShopList because the request's callback writes into
        // shopListAdapter, which setUI creates.
        setUI();

        createDialog_exit();

        getShopList();
    }

    private void setUI() {
        TextView textView = findViewById(R.id.layout_top_title);
        textView.setText("我的商铺");
        quitBtn = findViewById(R.id.layout_top_dyy_quit_btn);
        quitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Guards against a click arriving before createDialog_exit has run.
                if (dialog_exit != null)
                    dialog_exit.show();
            }
        });

        refreshLayout = findViewById(R.id.dyy_shop_refresh_layout);
        // With both gestures off, the listener below only fires if refresh is turned back on, so
        // the list is loaded once from onCreate.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getShopList();
            }
        });

        recyclerView = findViewById(R.id.dyy_shop_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));


        shopListAdapter = new ShopListAdapter();
        recyclerView.setAdapter(shopListAdapter);
        shopListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the last list set by
                // getShopList.
                DyyShopBean.DataBean.ShopsBean bean = shopListAdapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("userid", bean.getUserId());
                intent.putExtra("shopName", bean.getShopName());
                intent.putExtra("shopPhoto", bean.getPhoto());
                intent.setAction("dyy_click_shop_list");
                // Receivers of "dyy_click_shop_list" get the chosen shop's user id, name and
                // photo; the index screen is then opened and this list closed.
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                Intent intent1 = new Intent(DyyShopListActivity.this, DyyIndexActivity.class);
                startActivity(intent1);
                finish();
            }
        });

        shopListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Only the remark view is registered for child clicks in convert, so this is the
                // only id that arrives here.
                if (id == R.id.dyy_shop_remark_tv) {
                    // An empty or null remark makes the remark area act like a row click; a
                    // non-empty remark is shown in a dialog instead.
                    if (TextUtils.isEmpty(shopListAdapter.getData().get(position).getRemarks())) {
                        DyyShopBean.DataBean.ShopsBean bean = shopListAdapter.getData().get(position);
                        Intent intent = new Intent();
                        intent.putExtra("userid", bean.getUserId());
                        intent.putExtra("shopName", bean.getShopName());
                        intent.putExtra("shopPhoto", bean.getPhoto());
                        intent.setAction("dyy_click_shop_list");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                        Intent intent1 = new Intent(DyyShopListActivity.this, DyyIndexActivity.class);
                        startActivity(intent1);
                        finish();
                    } else {
                        showReamrkDialog(shopListAdapter.getData().get(position).getRemarks());
                    }
                }
            }
        });
    }

    public void getShopList() {
        // With no uuid no request is sent and the list stays as it is.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/dddyy/shoplist.htm";

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("type", "1");

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A response carrying this session message is treated as a lost login: the login
                // screen is opened and the body is not parsed.
                if (s.contains("sessionId参数")) {
                    Intent intent1 = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    return;
                }

                DyyShopBean bean = JSON.parseObject(s, DyyShopBean.class);
                // Code 0 replaces the whole list with the returned shops; any other code keeps the
                // old list and shows the server's message as a toast.
                if (bean.getCode() == 0) {
                    shopListAdapter.setNewData(bean.getData().getShops());
                } else {
                    DefaultToast.longToast(x.app(), bean.getMessage());
                }
            }
        });
    }


    /**
     * 退出确认的dialog
     */
    private void createDialog_exit() {
        // Built with a custom layout; Cancel only dismisses it, while Sure dismisses it and then
        // starts the quit flow.
        dialog_exit = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alterdialog_layout, null);

        dialog_exit.setContentView(layout);
        dialog_exit.setCanceledOnTouchOutside(true);

        final Button alter_dialog_CancelButton = layout.findViewById(R.id.alterDialog_cancelButton);
        Button alter_dialog_SureButton = layout.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_TitleView = layout.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_ContentView = layout.findViewById(R.id.alter_dialog_content);
        alter_dialog_TitleView.setText("提示");
        alter_dialog_ContentView.setText("确定退出当前账号吗？");
        alter_dialog_CancelButton.setText("取消");
        alter_dialog_CancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_exit.dismiss();
            }
        });
        alter_dialog_SureButton.setText("确定");
        alter_dialog_SureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dialog is not left attached to a window that quit may
                // close.
                dialog_exit.dismiss();
                quit();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity and still run on later quit broadcasts.
        localBroadcastManager.unregisterReceiver(broadcastReceiver_Q);
    }

    /**
     * 查看备注的dialog
     */
    private void showReamrkDialog(String remark) {
        // A new dialog is built for each call, so each remark opens its own window.
        final Dialog dialog = new Dialog(DyyShopListActivity.this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alterdialog_dyy_remark_look_layout, null);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        // The width is the screen width minus DensityUtil.dip2px(72); for example, if that gives
        // 216 px on a 1080 px wide screen, the dialog content is 864 px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 72), ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        // This second setContentView replaces the first so the layout gets the width computed
        // above.
        dialog.setContentView(layout, params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        TextView textView = layout.findViewById(R.id.textView229);
        ImageView imageView = layout.findViewById(R.id.imageView44);
        textView.setText(remark);
        // The image view is the close control; touching outside the dialog also closes it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Binds each shop to one row layout; rows are reused, so convert must set every view on each
     * call.
     */
    public class ShopListAdapter extends BaseQuickAdapter<DyyShopBean.DataBean.ShopsBean, BaseViewHolder> {

        public ShopListAdapter() {
            super(R.layout.adapter_dongdong_dyy_shop_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DyyShopBean.DataBean.ShopsBean item) {
            // Registers the remark view so taps on it go to the child click listener instead of
            // the row click listener.
            helper.addOnClickListener(R.id.dyy_shop_remark_tv);
            // The badge shows only when unread is above zero and dd equals 1; for example, unread
            // 3 with dd 0 hides it.
            if (item.getUnread() > 0 && item.getDd() == 1) {
                helper.setGone(R.id.dyy_shop_msg_count, true);
                helper.setText(R.id.dyy_shop_msg_count, String.valueOf(item.getUnread()));
            } else {
                helper.setGone(R.id.dyy_shop_msg_count, false);
                // The text is cleared as well as hidden so a recycled row cannot carry an old
                // count.
                helper.setText(R.id.dyy_shop_msg_count, "");
            }
            helper.setText(R.id.dyy_shop_remark_tv, item.getRemarks());
            helper.setText(R.id.dyy_shop_name_tv, item.getShopName());
            // The drawable is the placeholder passed in with the shop's photo for the avatar view.
            DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.dyy_user_avater_iv), item.getPhoto(), R.drawable.userinfo_faceimg_bg);
        }
    }
}
