package com.jallatix.videoCall.floatingview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The incoming video call banner, laid over the app's screens while a call waits for an answer: the
 * caller's nick and head picture, with buttons to answer and to refuse.
 */
public class FloatWindow extends BaseFloatWindow {

    private static FloatWindow instance;

    public static Builder<FloatWindow> with(Context context) {
        return new Builder<FloatWindow>(context) {
            @Override
            public FloatWindow build() {
                if (instance == null) {
                    instance = new FloatWindow(this);
                }
                return instance;
            }
        };
    }

    public static FloatWindow get() {
        return instance;
    }

    private FloatWindow(Builder<?> builder) {
        super(builder);
    }

    /** Shows the banner for a call from this user. */
    public void show(final String userId, final String nick, final String avater) {
        setUser(new FloatUser(userId, nick, avater));
        view.post(new Runnable() {
            @Override
            public void run() {
                TextView nickTv = view.findViewById(R.id.chat_call_nick_tv);
                if (nickTv != null) {
                    nickTv.setText(nick == null ? "" : nick);
                }
                ImageView avaterIv = view.findViewById(R.id.chat_call_avater_tv);
                if (avaterIv != null && !TextUtils.isEmpty(avater)) {
                    DisplayImageUtils.displayImage(x.app(), avaterIv, MyString.toSelecctImagPath(avater));
                }
            }
        });
        showWindow();
    }

    /**
     * Tells the server how the user answered the call shown (type 2: refused), as the call screen
     * does.
     */
    public void callBack(int type) {
        FloatUser user = getUser();
        if (user == null || user.getUserId() == null) {
            return;
        }
        RequestParams params = new RequestParams(MyString.APP_SERVER_PATH + "login/call/replycall.htm");
        params.addQueryStringParameter("replyuser", user.getUserId());
        params.addQueryStringParameter("uuid", User.uuid);
        params.addQueryStringParameter("type", String.valueOf(type));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
