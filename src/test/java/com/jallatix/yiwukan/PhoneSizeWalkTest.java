package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.ApiStandIn;

import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The walk from the start on a 360x740 dp phone, drawn for real (native graphics): the privacy
 * agreement, each tab of the main screen, a home goods row and the sign-in. Each is reached by a
 * touch, and every control that it shows has a size, lies in the window (scrolled to; a pager's
 * current page) and shows its words whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSizeWalkTest {

    @Test
    public void fromTheStartEachScreenShowsItsControls() {
        ApiStandIn own = TestBackend.serveHere();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            IndexPage index = Robolectric.buildActivity(IndexPage.class, launch).setup().get();
            View agreement = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            controlsShow(agreement);
            Screens.tap(agreement.findViewById(R.id.alter_ok));

            MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
            for (String tab : new String[] {"首页", "分类", "消息", "进货单", "我的"}) {
                Screens.tap(main, tab);
                controlsShow(main.getWindow().getDecorView());
            }
            Screens.tap(main, "首页");
            Screens.tap(main, "Ceramic tea cup");
            controlsShow(next(main).getWindow().getDecorView());

            Screens.tap(main, "我的");
            Screens.tap(main, "登录/注册");
            Activity login = next(main);
            assertEquals(LoginActivity.class, login.getClass());
            controlsShow(login.getWindow().getDecorView());
        } finally {
            if (own != null) {
                own.stop();
            }
        }
    }

    /** The last screen that from started, opened. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) {
        Intent started = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            started = i;
        }
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(screen, started).setup().get();
            long end = System.currentTimeMillis() + 1500;
            Screens.runUntil(() -> System.currentTimeMillis() > end);
            return shown;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fails on a shown control (a view that takes taps: a tab, a button) that is 0 px, out of the window or whose words are cut. */
    private static void controlsShow(View root) {
        List<View> controls = new ArrayList<>();
        collect(root, controls);
        List<String> faults = new ArrayList<>();
        for (View c : controls) {
            if (c.isShown() && !Screens.inWindow(c)) {
                faults.add(c + " " + c.getWidth() + "x" + c.getHeight());
            } else if (c.isShown() && cut(c)) {
                faults.add("cut words: " + Screens.texts(c));
            }
        }
        assertTrue(faults.toString(), faults.isEmpty());
    }

    /** Whether a text of v ends in an ellipsis because it has no room. */
    private static boolean cut(View v) {
        if (v instanceof TextView && ((TextView) v).getLayout() != null) {
            Layout words = ((TextView) v).getLayout();
            for (int line = 0; line < words.getLineCount(); line++) {
                if (words.getEllipsisCount(line) > 0) {
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && cut(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.hasOnClickListeners() || v.isClickable()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // a pager's other pages are reached by its tabs or a swipe, not in place
                if (!(v instanceof ViewPager) || child.getLeft() == v.getScrollX()) {
                    collect(child, out);
                }
            }
        }
    }
}
