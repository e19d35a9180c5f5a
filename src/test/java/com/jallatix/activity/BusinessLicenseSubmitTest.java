package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The business licence (shop settings → 营业执照): with no licence on record, the credit code and
 * the legal representative are submitted and the result page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessLicenseSubmitTest {

    @After
    public void logout() {
        User.uuid = "";
    }

    private static BusinessLicenseActivity open() {
        User.uuid = "u-lic";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessLicenseActivity.class)
                .putExtra("shopLicenseStatus", "0"); // as MyInfoActivity:1144 passes the shop's status
        BusinessLicenseActivity activity = Robolectric.buildActivity(BusinessLicenseActivity.class, intent).setup().get();
        Screens.runUntil(() -> activity.findViewById(R.id.b_small_save) != null);
        return activity;
    }

    @Test
    public void theLicenceIsSubmitted() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        BusinessLicenseActivity activity = open();
        TestBackend.idleUntil(() -> find(api, before, "getShopLicenseVerification.htm") != null
                && activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        ((EditText) activity.findViewById(R.id.b_identity_name)).setText("91330782MA2XXXXX1K");
        ((EditText) activity.findViewById(R.id.b_et_faren)).setText("Li Lei");
        activity.findViewById(R.id.b_small_save).performClick();
        TestBackend.idleUntil(activity::isFinishing);

        assertEquals("u-lic", find(api, before, "getShopLicenseVerification.htm").params.get("uuid"));
        String body = find(api, before, "/app/login/verfication/shopLicense/inorupdate.htm").params.keySet().toString(); // a JSON body
        assertTrue(body, body.contains("\"licenseNo\":\"91330782MA2XXXXX1K\""));
        assertTrue(body, body.contains("\"representative\":\"Li Lei\""));
        assertTrue(body, body.contains("\"uuid\":\"u-lic\""));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BusinessHaveActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isBus", false));
    }

    @Test
    public void anEmptyCreditCodeIsAskedFor() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        BusinessLicenseActivity activity = open();
        activity.findViewById(R.id.b_small_save).performClick();

        assertEquals("请填写统一社会信用代码", ShadowToast.getTextOfLatestToast());
        assertNull(find(api, before, "/app/login/verfication/shopLicense/inorupdate.htm"));
    }

    private static ApiStandIn.Request find(ApiStandIn api, int before, String path) {
        List<ApiStandIn.Request> sent = api.requests();
        ApiStandIn.Request found = null;
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            if (r.path.endsWith(path)) {
                found = r;
            }
        }
        return found;
    }
}
