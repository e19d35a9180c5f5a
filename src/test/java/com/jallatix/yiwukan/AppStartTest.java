/*
 * Resolves the launcher Intent from the package manager and builds IndexPage with it. It clicks
 * alter_ok in the latest dialog, builds MainIndexActivity from the Intent that click started, and
 * idles until the goods names appear among its window's texts. Finally it checks that a
 * product_list request for page 1 was made. No static login is set, so there is no teardown.
 */
package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The start: the manifest's launcher shows the privacy agreement; accepting it opens the main
 * screen, whose home tab lists the goods that the backend answers. Run with -Dstart.print=true to
 * print what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void agreementThenMainScreenWithTheBackendsGoods() {
        ApiStandIn server = TestBackend.get();
        Context app = RuntimeEnvironment.getApplication();
        // The Intent comes from the merged manifest's launcher entry, so the next line checks that
        // IndexPage is the declared start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IndexPage.class.getName(), launch.getComponent().getClassName());

        IndexPage index = Robolectric.buildActivity(IndexPage.class, launch).setup().get();
        // The agreement dialog is shown during setup, so it is the latest dialog at this point.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.alter_ok).performClick();

        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MainIndexActivity.class.getName(), next.getComponent().getClassName());
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class, next).setup().get();
        // The decor view covers the whole window, including the tabs, not only the content view.
        View screen = main.getWindow().getDecorView();
        TestBackend.idleUntil(() -> Screens.texts(screen).contains("Ceramic tea cup"));

        List<String> shown = Screens.texts(screen);
        // Boolean.getBoolean reads a system property and is true only when it equals "true" (case
        // ignored).
        if (Boolean.getBoolean("start.print")) {
            System.out.println("== " + main.getClass().getSimpleName() + " shows:");
            for (String s : shown) {
                System.out.println("  " + s);
            }
        }
        assertTrue(shown.toString(), shown.contains("Ceramic tea cup"));
        assertTrue(shown.toString(), shown.contains("Glass flower vase"));
        boolean asked = false;
        // The whole log is searched, not the part after a mark, so a page-1 request made at any
        // point since start counts.
        for (ApiStandIn.Request r : server.requests()) {
            asked |= r.path.endsWith("/app/promo/product_list/index.htm") && "1".equals(r.params.get("currPage"));
        }
        assertTrue(asked);
    }
}
