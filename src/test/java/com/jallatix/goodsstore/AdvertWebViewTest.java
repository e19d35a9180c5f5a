/*
 * Tests AdvertWebView, the screen that loads the address passed as "targetid", under Robolectric.
 * Most tests open it through open() and then read what the shadow WebView last loaded or ask its
 * WebViewClient how it routes a link. The two upload tests go through pickAPhoto(), which plays
 * both the page's app link and the picker's result, then wait for the upload request to show up in
 * the TestBackend record. Some tests set the static User.uuid, and the @After hook clears it.
 */
package com.jallatix.goodsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import testsupport.Picker;
import testsupport.TestBackend;

/**
 * The app's web page screen (AdvertWebView, opened with a page address as "targetid"): the page asks
 * for local photos through its app link, and the uploaded addresses go back to the page; an upload
 * that all fail says so.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertWebViewTest {

    @After
    public void logout() {
        // The uuid is static and set by several tests here, so it is cleared to keep later tests
        // signed out.
        User.uuid = "";
    }

    @Test
    public void uploadedPhotosReachThePage() throws Exception {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // pickAPhoto returns once the picker's result is delivered; the upload runs on background
        // threads, hence the waits below.
        WebView web = pickAPhoto();

        assertTrue(TestBackend.idleUntil(() -> TestBackend.last(api, before, "/upload/common_img") != null));
        TestBackend.settle();
        // After handling the upload answer, the screen hands the result to the page by loading a
        // javascript: URL calling getArrPic, so the last loaded URL shows the addresses reached
        // the page.
        String last = shadowOf(web).getLastLoadedUrl();
        assertTrue(last, last.startsWith("javascript:getArrPic("));
    }

    @Test
    public void aRefusedUploadIsCountedAsFailed() throws Exception {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // Trailing slashes are trimmed before appending refused/, so a base ending in one or more
        // slashes still gets exactly one before it.
        String served = System.getProperty("shop.api");
        System.setProperty("shop.api", served.replaceAll("/+$", "") + "/refused/"); // the upload answers code 0
        // The property is put back in finally, so a failed wait cannot leave later tests pointed
        // at refused/.
        try {
            pickAPhoto();
            assertTrue(TestBackend.idleUntil(() -> TestBackend.last(api, before, "/upload/common_img") != null));
            TestBackend.settle();
        } finally {
            System.setProperty("shop.api", served);
        }

        // showedToast looks at every toast shown during the test, not only the latest.
        assertTrue(ShadowToast.showedToast("图片上传失败,请重试"));
    }

    @Test
    public void aProductLinkWithMoreParametersOpensThatProduct() {
        AdvertWebView screen = open("http://h.market.example/activity/apply.html");
        WebView web = screen.findViewById(R.id.advert_web_view);

        // True means the screen handled the link itself; the product id reaches the started intent
        // as "shopid", and the extra from parameter must not end up in it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.market.example/productDetail.php?productID=123&from=ad"));
        assertEquals("123", shadowOf(screen).getNextStartedActivity().getStringExtra("shopid"));
    }

    @Test
    public void aShareValueThatIsNoObjectStillOpensThePage() {
        String page = "http://h.market.example/activity/apply.html?share=1";
        WebView web = open(page).findViewById(R.id.advert_web_view);

        // A share value that is not an object must not block loading: the page loads exactly as
        // given.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPageOpenedWithShareDataKeepsItsShareButton() {
        String page = "http://h.market.example/activity/apply.html?share={\"share_url\":\"http://h.market.example/a.html\",\"share_img\":\"http://h.market.example/a.png\"}";
        AdvertWebView screen = open(page);
        WebView web = screen.findViewById(R.id.advert_web_view);
        // onPageFinished is called by hand because the shadow WebView loads nothing and never
        // reports a finished page.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_wx_img).getVisibility());
    }

    @Test
    public void aUuidFirstInTheQueryIsFilledIn() {
        User.uuid = "u-advert";
        WebView web = open("http://h.market.example/activity/apply.html?uuid=&from=ad").findViewById(R.id.advert_web_view);

        // The empty uuid value is filled with User.uuid, and the rest of the query keeps its
        // order.
        assertEquals("http://h.market.example/activity/apply.html?uuid=u-advert&from=ad", shadowOf(web).getLastLoadedUrl());
    }

    private static AdvertWebView open(String page) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AdvertWebView.class).putExtra("targetid", page);
        return Robolectric.buildActivity(AdvertWebView.class, open).setup().get();
    }

    /** Opens the page as a signed-in user, which asks for one photo by its app link; the photo is picked. */
    private static WebView pickAPhoto() throws Exception {
        User.uuid = "u-advert";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AdvertWebView.class)
                .putExtra("targetid", "http://h.market.example/activity/apply.html");
        AdvertWebView screen = Robolectric.buildActivity(AdvertWebView.class, open).setup().get();
        WebView web = screen.findViewById(R.id.advert_web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The image permission is granted up front, so the picker opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Picker.ready();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker ignores an open in its first 600 ms
        // The screen handles the app link by starting the picker's activity, which is checked by
        // its package prefix.
        assertTrue(client.shouldOverrideUrlLoading(web, "jallatix://openlocalFile?limit=1"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertTrue(started != null && started.getComponent().getClassName().startsWith("com.luck.picture"));
        // A real 60×40 JPEG is written to the cache dir, so the upload has an actual file to send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(photo.getAbsolutePath(), "image/jpeg");
        media.setRealPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // Instead of driving the picker's own screens, its result listener is called directly with
        // the single chosen photo.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
        return web;
    }
}
