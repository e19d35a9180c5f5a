/*
 * Drives the foreign-trade publish flow at phone size, and a list whose load fails. In the first
 * test, the 发布 tap's Intent is polled for and builds the form. pick then fills each of the four
 * picture slots by tapping it, handing a generated JPEG straight to the picture selector's result
 * listener and waiting for its upload. type fills the text fields after checking each is in the
 * window. The area dialog is driven level by level until it holds still, then confirmed, and 提交
 * must send insert.htm with the uploaded URL in all four picture params and finish the form. sent
 * and count search the recorded requests by path suffix.
 */
package com.jallatix.foreigntrade.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Picker;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Foreign trade logistics' 发布 (no post yet, toadd.htm total 0) opens the publish form: with the
 * licence and three company pictures picked and uploaded, the fields filled and the area chosen,
 * 提交 below the form sends insert.htm with the four pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ForeignTradePublishTest {

    @After
    public void signOut() {
        // Resets the uuid set by both tests.
        User.uuid = "";
    }

    @Test
    public void aPostSubmitsWithThreePictures() throws IOException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-ft";
        Application app = RuntimeEnvironment.getApplication();
        // The package info gets a versionName before any screen is built, as
        // ForeignTradeServicesListTest also does.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // Both image-read permissions are granted up front, covering newer and older API levels,
        // so the picker opens without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        ForeignTradeActivity services = Robolectric.buildActivity(ForeignTradeActivity.class,
                new Intent(app, ForeignTradeActivity.class)).setup().get();
        Screens.tap(services, "发布");
        // The form may be started later than the tap, so the started Intent is polled for rather
        // than read at once.
        assertTrue(Screens.runUntil(() -> shadowOf(services).peekNextStartedActivity() != null));
        Intent opened = shadowOf(services).getNextStartedActivity();
        assertEquals(ForeignTradeSendActivity.class.getName(), opened.getComponent().getClassName());
        ForeignTradeSendActivity form = Robolectric.buildActivity(ForeignTradeSendActivity.class, opened).setup().get();

        // One photo file is reused for all four slots.
        File photo = photo(app);
        pick(api, form, R.id.foreign_trade_send_licensePicture, photo);
        pick(api, form, R.id.foreign_trade_send_pictureUrlSa, photo);
        pick(api, form, R.id.foreign_trade_send_pictureUrlSb, photo);
        pick(api, form, R.id.foreign_trade_send_pictureUrlSc, photo);

        type(form, R.id.foreign_trade_send_company, "Eastport Freight Co.");
        type(form, R.id.foreign_trade_send_contacter, "Chen Bo");
        type(form, R.id.foreign_trade_send_mobile, "13800000031");
        type(form, R.id.foreign_trade_send_address, "Dock Road 8");
        type(form, R.id.foreign_trade_send_intro, "Sea freight to Europe weekly");

        // the area: province, city and district in the picker, then 确定
        Screens.tap(form.findViewById(R.id.foreign_trade_send_location));
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // each choice loads the next level, whose list arrives with its prompt selected: choose the
        // first area at each level until all three hold it through a second's answers
        Spinner[] levels = {picker.findViewById(R.id.marathon_address_Spinner1),
                picker.findViewById(R.id.marathon_address_Spinner2), picker.findViewById(R.id.marathon_address_Spinner3)};
        // stable counts consecutive rounds in which all three levels hold position 1 and nothing
        // changed; asked and lastLists keep the previous round's values, starting at -1 and null
        // so the first round can never count.
        int stable = 0;
        int asked = -1;
        Object lastLists = null;
        // At most 40 rounds, each sleeping 400 ms of real time (16 s in all) and advancing the
        // main looper by 400 ms; three stable rounds end it early.
        for (int round = 0; round < 40 && stable < 3; round++) {
            boolean chosen = true;
            for (Spinner level : levels) {
                // A level with no adapter or only one item has nothing loaded yet; the round stops
                // here and later levels are not looked at.
                if (level.getAdapter() == null || level.getAdapter().getCount() < 2) {
                    chosen = false;
                    break;
                }
                // Position 1 is the first area after the prompt; after a selection the round ends
                // so its effect is seen in a later round.
                if (level.getSelectedItemPosition() != 1) {
                    level.setSelection(1);
                    chosen = false;
                    break;
                }
            }
            // settled: every level holds its area and no level's list was asked for since the last round
            // (each answer replaces a level's list; a choice can ask twice, and answers come in real time)
            int areaLists = count(api, "/app/common/areaList.htm");
            // Adapter identity of levels two and three stands for their loaded lists; an empty
            // string takes the place of a missing adapter because List.of rejects null.
            List<Object> lists = List.of(levels[1].getAdapter() == null ? "" : levels[1].getAdapter(),
                    levels[2].getAdapter() == null ? "" : levels[2].getAdapter());
            // Example: if two rounds in a row both count 7 areaList requests, all levels hold 1
            // and the adapters are the same objects, stable goes from 0 to 1; any new request or
            // adapter drops it back to 0.
            stable = chosen && areaLists == asked && lists.equals(lastLists) ? stable + 1 : 0;
            asked = areaLists;
            lastLists = lists;
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                // An interrupt is restored on the thread rather than swallowed, and the loop keeps
                // going.
                Thread.currentThread().interrupt();
            }
            // The real sleep lets answers from background threads arrive; idleFor then runs the
            // main-looper tasks they posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        // stable is below 3 only if the loop hit its round limit.
        assertEquals("the area picker did not settle", 3, stable);
        Screens.tap(picker.findViewById(R.id.marathon_address_button));
        // With the first area chosen at every level, the location shows the same name three times
        // joined by slashes.
        assertEquals("浙江/浙江/浙江", ((android.widget.TextView) form.findViewById(R.id.foreign_trade_send_location)).getText().toString());

        // Taken after the uploads and area loads, so sent() finds only requests caused by 提交.
        int before = api.requests().size();
        Screens.tap(form.findViewById(R.id.submit));
        assertTrue(Screens.runUntil(() -> sent(api, before, "/app/login/foreigntrade/insert.htm") != null));
        ApiStandIn.Request insert = sent(api, before, "/app/login/foreigntrade/insert.htm");
        // Every slot got the same photo and its upload answered with the same URL, so all four
        // picture params carry it.
        assertEquals("https://img.tradehub.example/purchase/stock-p1.jpg", insert.params.get("licensePicture"));
        assertEquals("https://img.tradehub.example/purchase/stock-p1.jpg", insert.params.get("pictureUrlSa"));
        assertEquals("https://img.tradehub.example/purchase/stock-p1.jpg", insert.params.get("pictureUrlSb"));
        assertEquals("https://img.tradehub.example/purchase/stock-p1.jpg", insert.params.get("pictureUrlSc"));
        assertEquals("Eastport Freight Co.", insert.params.get("company"));
        // district is checked against the value the picker held, not the label shown in the form.
        assertEquals("330000", insert.params.get("district"));
        // Finishing may follow the request later, so it is polled for.
        assertTrue(Screens.runUntil(form::isFinishing));
    }

    @Test
    public void theListStopsRefreshingWhenItsRequestFails() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-ft";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForeignTradeListActivity.class).putExtra("index", 0);
        ForeignTradeListActivity list = Robolectric.buildActivity(ForeignTradeListActivity.class, intent).setup().get();
        // nothing is stored for login/foreigntrade/list.htm: the stand-in answers 404
        assertTrue(Screens.runUntil(() -> sent(api, before, "/app/login/foreigntrade/list.htm") != null
                && list.findViewById(R.id.loading_view).getVisibility() == View.GONE));
        // This wait's result is ignored; the next line asserts it with the screen's texts as the
        // message.
        Screens.runUntil(() -> !Screens.shows(list, "正在刷新"));
        assertTrue(Screens.texts(list).toString(), !Screens.shows(list, "正在刷新"));
    }

    /** Taps the picture slot where it shows, picks photo in the picker and waits for its upload. */
    private static void pick(ApiStandIn api, ForeignTradeSendActivity form, int slot, File photo) {
        // Each pick counts only uploads recorded after its own start, so an earlier slot's upload
        // cannot satisfy the wait.
        int before = api.requests().size();
        View view = form.findViewById(slot);
        // Picker.ready comes before the tap; the listener called below is read from the selector's
        // config after the tap has opened it.
        Picker.ready();
        Screens.tap(view);
        // The photo is passed directly to onResultCallListener as the one chosen item, with its
        // real path set to the file.
        LocalMedia media = LocalMedia.generateLocalMedia(photo.getAbsolutePath(), "image/jpeg");
        media.setRealPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
        // Waits both for the upload request and for the loading view to hide, so the next slot is
        // not tapped mid-upload.
        assertTrue(Screens.runUntil(() -> sent(api, before, "/upload/common_img") != null
                && form.findViewById(R.id.loading_view).getVisibility() == View.GONE));
    }

    /**
     * Counts matches over all recorded requests, not from an index; the area loop only compares
     * counts between rounds, so earlier requests do not matter.
     */
    private static int count(ApiStandIn api, String path) {
        int n = 0;
        for (ApiStandIn.Request r : api.requests()) {
            if (r.path.endsWith(path)) {
                n++;
            }
        }
        return n;
    }

    private static void type(ForeignTradeSendActivity form, int id, String text) {
        EditText box = form.findViewById(id);
        // The message names the view if the field lies outside the window.
        assertTrue(box + " not in the window", Screens.inWindow(box));
        box.setText(text);
    }

    /**
     * Returns the first request at or after index from whose path ends with the suffix, or null if
     * there is none.
     */
    private static ApiStandIn.Request sent(ApiStandIn api, int from, String path) {
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(from, sent.size())) {
            if (r.path.endsWith(path)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Writes a 60×40 solid bitmap as JPEG at quality 90 into the cache directory, giving the
     * picker a real file path; each call overwrites the same file.
     */
    private static File photo(Application app) throws IOException {
        File file = new File(app.getCacheDir(), "licence.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertNotNull(file);
        return file;
    }
}
