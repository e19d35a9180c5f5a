/*
 * Tests the business-licence screens under Robolectric with the shared TestBackend:
 * BusinessLicenseActivity is opened with a shopLicenseStatus extra, and each test reads back only
 * the requests sent after its own baseline count. Saves reach inorupdate.htm with a JSON body that
 * the backend records as a parameter key, so the body is checked as text through params.keySet().
 * Picture picking is covered by granting permissions, calling Picker.ready and checking that the
 * started screen belongs to the PictureSelector library. User.uuid and MyString.APP_SERVER_PATH
 * are static, so both are restored after every test.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import testsupport.Picker;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The business licence (shop settings → 营业执照): with no licence on record, the picture is picked
 * from the form, the credit code and the legal representative are submitted and the result page
 * opens; a licence on record shows its status and picture, and 重新认证 opens the licence form, whose
 * date row and picture can be picked before it is saved again.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessLicenseSubmitTest {

    /**
     * Read when the test instance is built, before the test body can change it; JUnit builds a
     * fresh instance per test, so this is the value each test started with.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    /**
     * Restoring the server path here undoes the switch to the licensed/ folder, even when that
     * test fails part-way.
     */
    @After
    public void logout() {
        User.uuid = "";
        MyString.APP_SERVER_PATH = appPath;
    }

    /**
     * Logs in as u-lic, builds and sets up the activity, then waits until b_small_save can be
     * found; the boolean from runUntil is not asserted here.
     */
    private static BusinessLicenseActivity open(String status) {
        User.uuid = "u-lic";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessLicenseActivity.class)
                .putExtra("shopLicenseStatus", status); // as MyInfoActivity:1144 passes the status the row shows
        BusinessLicenseActivity activity = Robolectric.buildActivity(BusinessLicenseActivity.class, intent).setup().get();
        Screens.runUntil(() -> activity.findViewById(R.id.b_small_save) != null);
        return activity;
    }

    @Test
    public void theLicenceIsSubmitted() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        BusinessLicenseActivity activity = open("未认证");
        // The form is touched only after the verification lookup has been sent and the loading
        // view is GONE.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "getShopLicenseVerification.htm") != null
                && activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // Camera permission is granted and Picker.ready is called before the tap, so tapping the
        // face image starts the picker, which picker() confirms.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Picker.ready();
        Screens.tap(activity.findViewById(R.id.b_identity_img_face));
        assertTrue(picker(shadowOf(activity).getNextStartedActivity()));
        ((EditText) activity.findViewById(R.id.b_identity_name)).setText("91330782MA2XXXXX1K");
        ((EditText) activity.findViewById(R.id.b_et_faren)).setText("Li Lei");
        Screens.tap(activity.findViewById(R.id.b_small_save));
        // Requests and the started result screen are read only once the activity is finishing
        // after the save.
        TestBackend.idleUntil(activity::isFinishing);

        assertEquals("u-lic", TestBackend.last(api, before, "getShopLicenseVerification.htm").params.get("uuid"));
        // The body is stored as a parameter key, so the key set's text holds the JSON and each
        // field is matched as a quoted substring.
        String body = TestBackend.last(api, before, "/app/login/verfication/shopLicense/inorupdate.htm").params.keySet().toString(); // a JSON body
        assertTrue(body, body.contains("\"licenseNo\":\"91330782MA2XXXXX1K\""));
        assertTrue(body, body.contains("\"representative\":\"Li Lei\""));
        assertTrue(body, body.contains("\"uuid\":\"u-lic\""));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessHaveActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isBus", false));
    }

    @Test
    public void aLicenceOnRecordIsShownAndSubmittedAgain() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // the stand-in answers a licence under review, with its picture, from its licensed/ folder
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/licensed/");
        // Opened as 审核中 with the licensed/ answers; the status text is awaited because it is
        // filled from the server's answer.
        BusinessLicenseActivity activity = open("审核中");
        TextView status = activity.findViewById(R.id.l_activity_business_status_tv);
        Screens.runUntil(() -> "正在审核中".equals(status.getText().toString()));
        // inWindow checks that the status view is actually on screen, not only that its text was
        // set.
        assertTrue(Screens.inWindow(status));
        assertEquals("91330782MA2XXXXX1K", ((TextView) activity.findViewById(R.id.l_activity_business_code_tv)).getText().toString());

        Screens.tap(activity.findViewById(R.id.l_business_img));
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailShow.class.getName(), picture.getComponent().getClassName());
        // The picture extra is a serializable collection of paths, hence the bracketed string form
        // of its one entry.
        assertEquals("[/img/licence31.jpg]", String.valueOf(picture.getSerializableExtra("thisPicUrl")));

        Screens.tap(activity.findViewById(R.id.l_small_reauthentication));
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), again.getComponent().getClassName());
        // The record's id 31 goes to BusinessActivity, and the saved body is checked below for the
        // same id.
        assertEquals("31", again.getStringExtra("id"));
        BusinessActivity form = Robolectric.buildActivity(BusinessActivity.class, again).setup().get();
        assertEquals("营业执照认证", ((TextView) form.findViewById(R.id.layout_top_title)).getText().toString());
        // Tapping the date row shows a popup; pressing its 确定 must leave some non-empty text in
        // identity_dotype.
        Screens.tap(form.findViewById(R.id.family_dotype_layout));
        PopupWindow date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(date.isShowing());
        Screens.find(date.getContentView(), "确定").performClick();
        assertTrue(((TextView) form.findViewById(R.id.identity_dotype)).getText().length() > 0);
        // Both image-reading permissions are granted before Picker.ready, so the tap on the form's
        // face image can start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        Picker.ready();
        Screens.tap(form.findViewById(R.id.identity_img_face));
        assertTrue(picker(shadowOf(form).getNextStartedActivity()));
        ((EditText) form.findViewById(R.id.identity_name)).setText("91330782MA2XXXXX1K");
        ((EditText) form.findViewById(R.id.et_faren)).setText("Li Lei");
        Screens.tap(form.findViewById(R.id.small_save));
        TestBackend.idleUntil(form::isFinishing);

        // The licensed/ prefix in the path shows the save used the switched server path.
        ApiStandIn.Request saved = TestBackend.last(api, before, "/app/licensed/login/verfication/shopLicense/inorupdate.htm");
        String body = saved.params.keySet().toString(); // a JSON body
        assertTrue(body, body.contains("\"id\":\"31\""));
        assertTrue(body, body.contains("\"representative\":\"Li Lei\""));
        // Only the value 0 is ruled out for licenseTime; the exact date is not checked.
        assertTrue(body, !body.contains("\"licenseTime\":\"0\"")); // the picked date
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(BusinessHaveActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void anEmptyCreditCodeIsAskedFor() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        BusinessLicenseActivity activity = open("未认证");
        // With no credit code typed, save must only show the toast; the assertNull confirms no
        // inorupdate.htm request went out.
        Screens.tap(activity.findViewById(R.id.b_small_save));

        assertEquals("请填写统一社会信用代码", ShadowToast.getTextOfLatestToast());
        assertNull(TestBackend.last(api, before, "/app/login/verfication/shopLicense/inorupdate.htm"));
    }

    /** Whether the started screen is the picture picker (the PictureSelector library's). */
    static boolean picker(Intent started) {
        // A null intent means nothing was started; the com.luck.picture prefix matches any of the
        // library's screens.
        return started != null && started.getComponent().getClassName().startsWith("com.luck.picture");
    }
}
