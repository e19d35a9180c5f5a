/*
 * Moves one banner view between the app's screens. The builder gathers the layout, the drag
 * setting, the excluded screen classes and the layout params. The constructor makes the view and
 * subscribes to screen lifecycle events when the stored context is an Application. showWindow and
 * hide set the shared showing flag on the main thread and then attach or detach the view, while
 * onActivityResumed and onActivityPaused keep it in the content frame of the screen in front. The
 * current field joins the two paths, so showWindow only attaches once a screen has resumed or the
 * builder was given an Activity.
 */
package com.jallatix.videoCall.floatingview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A banner laid over the top of whichever screen of the app is in front (not over the screens of the
 * filter). It follows the user from screen to screen while it is shown, and is laid over no screen
 * while hidden.
 */
public abstract class BaseFloatWindow implements Application.ActivityLifecycleCallbacks {

    /** Settings of a floating window, given before it is built. */
    public abstract static class Builder<W extends BaseFloatWindow> {
        /**
         * This is the Application context when one exists, so the view and the lifecycle
         * subscription are not tied to a single screen.
         */
        final Context context;
        int layoutId;
        boolean canMove;
        final Set<Class<?>> filter = new HashSet<>();
        FrameLayout.LayoutParams layoutParams;
        final Activity activity;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // This is kept so that a window built from a screen can show over it before any resume
            // callback arrives. It is null for any context that is not an Activity.
            this.activity = context instanceof Activity ? (Activity) context : null;
        }

        public Builder<W> setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder<W> setCanMove(boolean canMove) {
            this.canMove = canMove;
            return this;
        }

        /** Screens the window is never shown over. */
        public Builder<W> setFilter(Class<?>... activities) {
            // Classes are added to the set rather than replacing it, so repeated calls add up.
            // Matching is by exact class, so a subclass of a listed screen is not excluded.
            filter.addAll(Arrays.asList(activities));
            return this;
        }

        public Builder<W> setLayoutParam(FrameLayout.LayoutParams layoutParams) {
            this.layoutParams = layoutParams;
            return this;
        }

        public abstract W build();
    }

    protected final DkFloatingView view;
    private final Set<Class<?>> filter;
    private final FrameLayout.LayoutParams layoutParams;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity current;
    private boolean showing;
    private FloatUser user;

    protected BaseFloatWindow(Builder<?> builder) {
        view = new DkFloatingView(builder.context, builder.layoutId);
        view.setCanMove(builder.canMove);
        filter = builder.filter;
        FrameLayout.LayoutParams lp = builder.layoutParams;
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Gravity is set after the null check, so caller-given params are also pinned to the top
        // centre. The caller's own params object is changed in place.
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams = lp;
        current = builder.activity;
        // The class registers itself nowhere else. Without this call the lifecycle methods do not
        // run for it, and the banner stays on the screen it was first attached to.
        if (builder.context instanceof Application) {
            ((Application) builder.context).registerActivityLifecycleCallbacks(this);
        }
    }

    public void setOnClickListener(DkFloatingView.ViewClickListener listener) {
        view.setViewClickListener(listener);
    }

    public FloatUser getUser() {
        return user;
    }

    public boolean isShowing() {
        return showing;
    }

    protected void setUser(FloatUser user) {
        this.user = user;
    }

    /** Lays the window over the screen in front, on the main thread. */
    protected void showWindow() {
        // The runnable runs at once on the main thread and is posted from any other thread, so
        // view changes happen on the main thread as Android requires.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showing = true;
                attach(current);
            }
        });
    }

    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showing = false;
                detach();
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private void attach(Activity activity) {
        // One test covers four cases: the banner is hidden, there is no screen, the screen is
        // excluded, or the screen is closing. Each case removes the view, so it is not left over a
        // screen it should not cover.
        if (!showing || activity == null || filter.contains(activity.getClass()) || activity.isFinishing()) {
            detach();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // When the content root is not a FrameLayout, the method returns without adding or
        // removing the view.
        if (!(content instanceof FrameLayout)) {
            return;
        }
        // If the view is already on this screen, it is only raised above its siblings instead of
        // being removed and added again.
        if (view.getParent() == content) {
            view.bringToFront();
            return;
        }
        // A view can have only one parent, and addView throws if the child still has one. So the
        // view is taken off the previous screen first.
        detach();
        content.addView(view, layoutParams);
    }

    private void detach() {
        // The parent check makes detach do nothing when the view is not attached, so callers may
        // call it repeatedly.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The screen is recorded even when it is excluded or the banner is hidden, so a later
        // showWindow targets the screen in front.
        current = activity;
        attach(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only a pause of the recorded screen detaches the view. A late pause from an older
        // screen, arriving after a newer one resumed, leaves the banner on the newer one.
        if (current == activity) {
            detach();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clearing current drops the reference to the destroyed screen. A showWindow before the
        // next resume then gets null and the view stays detached.
        if (current == activity) {
            current = null;
            detach();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
