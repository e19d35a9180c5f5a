package com.jallatix.videoCall.floatingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.jallatix.shopapp.R;

/**
 * The new chat message banner, laid over the app's screens for a few seconds: the title and text of
 * the message; a tap opens the chat with its sender.
 */
public class FloatChatWindow extends BaseFloatWindow {

    /** How long a message banner stays before it hides itself. */
    private static final long SHOW_TIME = 4000;

    private static FloatChatWindow instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public static Builder<FloatChatWindow> with(Context context) {
        return new Builder<FloatChatWindow>(context) {
            @Override
            public FloatChatWindow build() {
                if (instance == null) {
                    instance = new FloatChatWindow(this);
                }
                return instance;
            }
        };
    }

    public static FloatChatWindow get() {
        return instance;
    }

    private FloatChatWindow(Builder<?> builder) {
        super(builder);
    }

    /** Shows the banner for a message from this user. */
    public void show(String userId, final String title, final String content) {
        setUser(new FloatUser(userId, title, null));
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView titleTv = view.findViewById(R.id.m_title);
                if (titleTv != null) {
                    titleTv.setText(title == null ? "" : title);
                }
                TextView textTv = view.findViewById(R.id.m_text);
                if (textTv != null) {
                    textTv.setText(content == null ? "" : content);
                }
                showWindow();
                handler.removeCallbacks(autoHide);
                handler.postDelayed(autoHide, SHOW_TIME);
            }
        });
    }
}
