/*
 * Covers two lifecycle cases for SurveyActivity, opened with a search keyword under key. The first
 * test picks a small JPEG through the picker library's result callback and presses back before the
 * upload answer is delivered. It destroys the activity, then checks that the upload request was
 * still sent and no 上传图片失败 toast appeared. The second test taps the upload area before permission
 * is granted and finds the permission fragment. It then grants, recreates the activity as a
 * rotation would, and checks that the screen stays open with its title.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.Picker;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The search satisfaction survey (搜索满意度调查, opened from the search results with the keyword):
 * a picked screenshot is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void anUploadAnsweredAfterBackShowsNoFailure() throws Exception {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-survey";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra("key", "毛巾"); // as NewGoodsSerachActivity:563 passes the keyword
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        SurveyActivity survey = controller.get();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Picker.ready();
        Screens.tap(survey.findViewById(R.id.halfstail_up_iamg_layout));
        assertTrue(BusinessLicenseSubmitTest.picker(shadowOf(survey).getNextStartedActivity()));
        // A real 60 by 40 JPEG is written to the cache dir, so the upload has readable image
        // bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screenshot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = LocalMedia.generateLocalMedia(photo.getAbsolutePath(), "image/jpeg");
        media.setRealPath(photo.getAbsolutePath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // The selection is handed straight to the library's result listener, as a finished pick
        // would be, instead of driving the picker screen.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);

        // Back before the main looper runs the upload's answer
        survey.onBackPressed();
        // Back finishes the screen. The controller then runs its lifecycle down to destroy while
        // the upload is still pending.
        assertTrue(survey.isFinishing());
        controller.pause().stop().destroy();
        // A still-visible loading view shows the answer has not been applied yet, so it will
        // arrive after the activity is destroyed.
        assertEquals(View.VISIBLE, survey.findViewById(R.id.loading_view).getVisibility()); // not answered yet
        assertTrue(TestBackend.idleUntil(() -> TestBackend.last(api, before, "/upload/common_img") != null));
        TestBackend.settle();

        assertNotNull(TestBackend.last(api, before, "/upload/common_img"));
        // The answer that arrives after destroy must not be shown as a failed upload.
        assertFalse(ShadowToast.showedToast("上传图片失败"));
    }

    @Test
    public void turningThePhoneWhileAskingForThePhotosKeepsTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra("key", "毛巾"); // as NewGoodsSerachActivity:563 passes the keyword
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        Screens.tap(controller.get().findViewById(R.id.halfstail_up_iamg_layout));
        // The permission fragment's presence shows the tap asked for permission instead of opening
        // the picker.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("permissionFragment"));

        // the user grants in the system dialog and turns the phone before coming back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // recreate rebuilds the activity while that permission request is still outstanding, as
        // turning the phone would.
        controller.recreate();

        assertFalse(controller.get().isFinishing());
        assertTrue(Screens.shows(controller.get(), "搜索满意度调查"));
    }
}
