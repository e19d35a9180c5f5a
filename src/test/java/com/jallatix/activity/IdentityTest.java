/*
 * Drives IdentityActivity under Robolectric with a logged-in uuid and checks three reactions on
 * one form. Tapping the type row opens an AlertDialog list, and its second row sets the type text.
 * Each picture view starts the picture picker once the image permissions are granted and
 * Picker.ready() has been called. The example image starts IdentityShowActivity. The @After hook
 * clears User.uuid because it is a static field that would otherwise carry into the next test run
 * in the same process.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Picker;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The operator's identity form (经营户身份认证; no screen of the app starts it, so it is opened
 * alone): the document type is picked from its list, both pictures open the picture picker, and the
 * example picture opens.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void typeAndBothPicturesArePicked() {
        // Called before the activity is built. Its result is unused because this test asserts no
        // request.
        TestBackend.get();
        User.uuid = "u-id";
        IdentityActivity form = Robolectric.buildActivity(IdentityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IdentityActivity.class)).setup().get();
        assertEquals("经营户身份认证", ((TextView) form.findViewById(R.id.layout_top_title)).getText().toString());

        Screens.tap(form.findViewById(R.id.family_dotype_layout));
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = types.getListView();
        // performItemClick needs a row view, a position and an id. Position 1 is the second entry,
        // which the next line expects to read 护照.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals("护照", ((TextView) form.findViewById(R.id.identity_dotype)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Picker.ready() is repeated before each picture tap, so each tap is checked against a
        // freshly readied picker.
        Picker.ready();
        Screens.tap(form.findViewById(R.id.identity_img_face));
        // getNextStartedActivity removes the intent it returns, so the next check cannot read this
        // tap's start a second time.
        assertTrue(BusinessLicenseSubmitTest.picker(shadowOf(form).getNextStartedActivity()));
        Picker.ready();
        Screens.tap(form.findViewById(R.id.identity_opposite));
        assertTrue(BusinessLicenseSubmitTest.picker(shadowOf(form).getNextStartedActivity()));

        Screens.tap(form.findViewById(R.id.activity_exm_face_img));
        Intent example = shadowOf(form).getNextStartedActivity();
        // The example image opens its own screen rather than the picker.
        assertEquals(IdentityShowActivity.class.getName(), example.getComponent().getClassName());
    }
}
