/*
 * Drives the complaint screens with a signed-in user set through the static User.uuid, which the
 * @After method clears. The first test goes from the all-menu screen to ExposureComActivity and
 * types a search. It checks that the search button starts TousuViewActivity with the search URL as
 * targetid, and that 查询 loads the query page in the web view. The second test starts
 * TousuViewActivity directly and checks that its WebViewClient intercepts a complaint link and
 * reloads it with userData appended.
 */
package com.jallatix.exposure.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.jallatix.index.AllMenuActivity;
import com.jallatix.index.TousuViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 投诉举报 from the more menu, signed in: its first page (投诉) searches the complaints for the words
 * typed, and 查询 loads the query page.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintSearchTest {

    @After
    public void signOut() {
        // User.uuid is static, so without this reset the signed-in state would carry into other
        // tests in the same process.
        User.uuid = "";
    }

    @Test
    public void searchesTheComplaintsAndOpensTheQueryPage() {
        TestBackend.get();
        User.uuid = "u-2";
        AllMenuActivity menu = Robolectric.buildActivity(AllMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllMenuActivity.class)).setup().get();
        Screens.tap(menu, "投诉举报");
        // Under Robolectric the tap only records the started intent, so the test builds the next
        // activity from that intent itself.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ExposureComActivity.class.getName(), opened.getComponent().getClassName());
        ExposureComActivity activity = Robolectric.buildActivity(ExposureComActivity.class, opened).setup().get();
        EditText words = activity.findViewById(R.id.exposure_edit_search);
        // Waits until the search box is attached to a window, so the text and the tap act on a
        // shown view.
        Screens.runUntil(() -> Screens.inWindow(words));

        words.setText("lamps");
        Screens.tap(activity.findViewById(R.id.exposure_to_search));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(TousuViewActivity.class.getName(), search.getComponent().getClassName());
        // The message argument prints the actual targetid if the suffix check fails.
        assertTrue(search.getStringExtra("targetid"), search.getStringExtra("targetid").endsWith("complain/postSelectData?searchStr=lamps"));

        Screens.tap(activity, "查询");
        WebView page = activity.findViewById(R.id.advert_web_view);
        String loaded = shadowOf(page).getLastLoadedUrl();
        // Only the path and the presence of the userData parameter are checked, not its value.
        assertTrue(loaded, loaded.contains("/complain/select?userData="));
    }

    @Test
    public void aComplaintLinkOpensWithTheUserData() {
        TestBackend.get();
        User.uuid = "u-2";
        // as ExposureComActivity's search starts it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TousuViewActivity.class)
                .putExtra("targetid", "https://wapshop.example/complain/postSelectData?searchStr=lamps");
        TousuViewActivity page = Robolectric.buildActivity(TousuViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.advert_web_view);
        // Takes the client the activity installed on the web view, so link handling can be called
        // directly.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A true return means the client handled the link itself instead of letting the web view
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://wapshop.example/complain/detail?id=5"));
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://wapshop.example/complain/detail?id=5&userData="));
        // userData is read back as a decoded query parameter and must hold the signed-in uuid as a
        // JSON field.
        assertTrue(loaded, Uri.parse(loaded).getQueryParameter("userData").contains("\"uuid\":\"u-2\""));
    }
}
