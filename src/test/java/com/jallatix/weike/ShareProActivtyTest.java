/*
 * Sets User.userId and points APP_SERVER_PATH at the ga51-share answers. It then builds the share
 * screen from an Intent carrying two picture URLs, a title, a price and an id. The album folder is
 * emptied beforehand, and after 一键分享 is tapped the test counts the files saved there. restore puts
 * back the user id and the server path kept in appPath.
 */
package com.jallatix.weike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.ApiStandIn;

import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Screens;
import testsupport.TestBackend;

/** The product share page (推广详情), opened from a product's share button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ShareProActivtyTest {

    /**
     * Read when the test instance is created, before the test changes the static path, so restore
     * can put the original back.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        User.userId = "";
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void shareAllSavesThePosterAndEveryPicture() {
        ApiStandIn api = TestBackend.get();
        User.userId = "12";
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/ga51-share/");
        // The picture URLs are built under api.base(), so the screen loads its images from the
        // backend's ga51-share files.
        String pictures = api.base() + "api.tradehub.example/app/ga51-share/p/";
        ArrayList<String> pics = new ArrayList<>();
        pics.add(pictures + "bowl-front.png");
        pics.add(pictures + "bowl-side.png");
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), ShareProActivty.class);
        opened.putStringArrayListExtra("pics", pics);
        opened.putExtra("title", "Glazed celadon bowl");
        opened.putExtra("price", 1800L);
        opened.putExtra("id", "345");
        // Nothing saved yet.
        File[] before = new File(MyString.IMG_JALLATIX).listFiles();
        for (int i = 0; before != null && i < before.length; i++) {
            before[i].delete();
        }
        ShareProActivty share = Robolectric.buildActivity(ShareProActivty.class, opened).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(share, "Glazed celadon bowl, two views")));
        TestBackend.settle();

        Screens.tap(share, "一键分享");
        // Waits until the latest dialog is showing. The saved files are counted only after that
        // point.
        assertTrue(Screens.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));

        // Before the share targets show, the poster and both pictures are saved to the album.
        String[] saved = new File(MyString.IMG_JALLATIX).list();
        // Three files are expected: the poster and the two pictures passed in the Intent.
        assertEquals(Arrays.toString(saved), 3, saved.length);
        TestBackend.settle();
    }
}
