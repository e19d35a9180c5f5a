/*
 * Shows a centred dialog card for one live-stream viewer passed in through the fragment arguments,
 * with the viewer's name, avatar and a follow button. The button's label and background follow the
 * viewer's following flag. onCreate reads the arguments, onCreateDialog builds the views and binds
 * them only when a viewer object was supplied, and onStart widens the window to the screen width.
 * A tap calls toFollow or cancelFollow depending on the current flag; each sends a GET request
 * and, on a true resultFlag, redraws the button and flips the flag on the shared userInfo object,
 * so the next tap takes the opposite path.
 */
package com.jallatix.zhibo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class UserInfoFragment extends DialogFragment {

    private String shopId;
    private TextView tv_name, tv_follow;
    private ImageView iv_head, iv_follow;
    private LinearLayout user_live_guanzhu;
    /**
     * The viewer shown in the card; it stays null when the arguments lack it, and then the layout
     * is left unbound with no click handler. Its following flag is the only state the click
     * handler reads.
     */
    private LiveUserListBean.DataBean.UserBoListBean userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString("shopId");
            // The entry must hold an instance of the viewer bean class, since any other
            // Serializable under this key fails the cast below.
            Serializable serializable = getArguments().getSerializable("userInfo");
            if (serializable != null) {
                userInfo = (LiveUserListBean.DataBean.UserBoListBean) serializable;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Done in onStart because the dialog window exists by then; the width becomes the full
        // screen width in pixels, and the height keeps whatever the window attributes already
        // hold.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels; // Device Width
        getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows around
        // the card.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //custom layout
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialogs);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_zhibo_user_info);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        tv_name = dialog.findViewById(R.id.tv_name);
        tv_follow = dialog.findViewById(R.id.tv_follow);
        iv_head = dialog.findViewById(R.id.iv_head);
        iv_follow = dialog.findViewById(R.id.iv_follow);
        user_live_guanzhu = dialog.findViewById(R.id.user_live_guanzhu);

        if (userInfo != null) {
            tv_name.setText(userInfo.getUserName());
        }
        if (userInfo != null) {
            // Sets the starting button state from the flag. Followed shows the followed label on
            // the grey shape with iv_follow hidden; not followed shows the follow label on the red
            // shape with iv_follow visible. toFollow and cancelFollow redraw these same two
            // states.
            if (userInfo.isFollowing()) {
                tv_follow.setText(" 已关注 ");
                iv_follow.setVisibility(View.GONE);
                user_live_guanzhu.setBackgroundResource(R.drawable.shape_radius30_gray);
            } else {
                tv_follow.setText(" 关注 ");
                iv_follow.setVisibility(View.VISIBLE);
                user_live_guanzhu.setBackgroundResource(R.drawable.shape_radius30_red);
            }
            // Loads through the application context, and the 300 is passed to getGlideUrl as
            // given. The default user icon is shown both while loading and on failure.
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(userInfo.getAvatar(), 300))
                    .centerCrop()
                    .placeholder(R.drawable.live_icon_user)
                    .error(R.drawable.live_icon_user)
                    .dontAnimate()
                    .into(iv_head);
            user_live_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at tap time, not at bind time, so after a successful
                    // request the same listener switches to the opposite call.
                    if (userInfo.isFollowing()) {
                        cancelFollow();
                    } else {
                        toFollow();
                    }
                }
            });
        }
        return dialog;
    }

    private void toFollow() {
        // An empty uuid means no logged-in user, so no request is sent and the login screen opens
        // from this fragment's context.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uuid", User.uuid);
        // The add endpoint takes the viewer's id under shopUserId, while the cancel endpoint below
        // uses followUserIds.
        paramsMap.put("shopUserId", userInfo.getUserId());

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/follow/add.htm", paramsMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The server reports a missing session as text in the body rather than as an
                // error, so a body containing that marker is treated as logged out before any JSON
                // parsing. The intent needs FLAG_ACTIVITY_NEW_TASK because it is started from the
                // application context, not from an activity.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    x.app().startActivity(intent);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // resultFlag is compared as the string "true". Any other value shows the
                    // server's info text and leaves the button and flag unchanged, and a missing
                    // key throws JSONException, which ends in the failure toast.
                    if ("true".equals(json.getString("resultFlag"))) {
                        tv_follow.setText(" 已关注 ");
                        iv_follow.setVisibility(View.GONE);
                        user_live_guanzhu.setBackgroundResource(R.drawable.shape_radius30_gray);
                        DefaultToast.shortToast(x.app(), "关注成功");
                        // The flag is set after the views, so the next tap on the button calls
                        // cancelFollow.
                        userInfo.setFollowing(true);
                    } else {
                        DefaultToast.shortToast(x.app(), json.getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "关注失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or callback failure only shows the failure toast; the button and the
                // flag keep their previous state.
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "关注失败");
            }
        });
    }

    private void cancelFollow() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }

        // Has the same login guard as toFollow; the request sends the viewer's id under
        // followUserIds.
        String path = MyString.APP_SERVER_PATH + "login/follow/cancelids.htm";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uuid", User.uuid);
        paramsMap.put("followUserIds", userInfo.getUserId());

        XUtilsHttp.Get(path, paramsMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    // Uses the same logged-out detection as toFollow, but the toast text comes
                    // from a string resource and the login intent carries isFromMain set to false.
                    DefaultToast.shortToastImage(x.app(), x.app().getResources().getString(R.string.qingxiandenglu), 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    x.app().startActivity(intent);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // On success this mirrors the not-followed state set in onCreateDialog and
                    // clears the flag, so the next tap calls toFollow again.
                    if ("true".equals(json.getString("resultFlag"))) {
                        tv_follow.setText(" 关注 ");
                        iv_follow.setVisibility(View.VISIBLE);
                        user_live_guanzhu.setBackgroundResource(R.drawable.shape_radius30_red);
                        DefaultToast.shortToast(x.app(), "取消关注成功");
                        userInfo.setFollowing(false);
                    } else {
                        DefaultToast.shortToast(x.app(), json.getString("info"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "取消关注失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "取消关注失败");
            }
        });
    }

}
