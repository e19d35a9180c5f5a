package com.jallatix.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/**
 * The goods upload web page that the stock circle's 新品 entry opens: the page's own app links
 * (jallatix://…) are handled by the screen, and an ordinary page address opens in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidWebJsTest {

    @After
    public void logout() {
        User.uuid = "";
        User.shopId = "";
    }

    @Test
    public void onlyTheAppsOwnLinkHandsOverTheUser() {
        TestBackend.get();
        User.uuid = "u-1";
        User.shopId = "77";
        // as QZHomeActivity's 新品 entry starts it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AndroidWebJsActivity.class)
                .putExtra("targetid", "http://app.market.example/uploadproduct/index2.htm?uuid=u-1&shopid=77&t=1");
        AndroidWebJsActivity screen = Robolectric.buildActivity(AndroidWebJsActivity.class, open).setup().get();
        WebView web = screen.findViewById(R.id.advert_web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // an ordinary page address that names the app's links in its query opens in the web view
        String help = "http://app.market.example/uploadproduct/help.htm?from=goProList&back=jallatix://goBack";
        assertFalse(client.shouldOverrideUrlLoading(web, help));
        assertEquals(open.getStringExtra("targetid"), shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web, "jallatix://goProList"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:setUserInfo("));
        TestBackend.settle();
    }
}
