/*
 * Drives a buyer's sender-address flow under Robolectric at phone size. The list screen is set up
 * and waited on until it shows a loaded address. Its 新增地址 tap is captured as an Intent and
 * replayed to build the form activity. The form's name, phone and detail fields are filled and 保存
 * tapped. The test then polls the requests recorded after the starting count and checks the insert
 * request's params. The static User login fields are set before the screens are built and reset
 * after each test.
 */
package com.jallatix.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.express.activitys.EditShopAdrActivity;
import com.jallatix.express.activitys.SenderAddrListActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A buyer's sender addresses (寄件人信息, from senderAddress.htm): 新增地址 opens the sender form
 * prefilled from the registered market, floor and booth; the name, phone and 详细地址 typed there are
 * saved with insertSenderAddress.htm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class SenderAddressEditTest {

    @After
    public void logout() {
        // Runs after every test: settle comes before the static User fields are reset to empty, so
        // each test starts with no signed-in buyer.
        TestBackend.settle();
        User.uuid = "";
        User.userType = "";
    }

    @Test
    public void theTypedDetailAddressIsSaved() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-1";
        User.userType = "0";
        // Requests recorded before this index come from earlier setup or tests; TestBackend.last
        // searches only from here on.
        int before = api.requests().size();
        SenderAddrListActivity list = Robolectric.buildActivity(SenderAddrListActivity.class).setup().get();
        // runUntil polls until the list shows the loaded address 王五, so the tap below hits a
        // populated screen.
        assertTrue(Screens.runUntil(() -> Screens.shows(list, "王五")));
        Screens.tap(list, "新增地址");
        // Robolectric records the started activity without running it; the Intent is passed to
        // buildActivity so the form gets the extras the list put in it.
        Intent toForm = shadowOf(list).getNextStartedActivity();
        assertEquals(EditShopAdrActivity.class.getName(), toForm.getComponent().getClassName());
        EditShopAdrActivity form = Robolectric.buildActivity(EditShopAdrActivity.class, toForm).setup().get();

        ((EditText) form.findViewById(R.id.shdzAddXm)).setText("李四");
        ((EditText) form.findViewById(R.id.shdzAddSj)).setText("13900000002");
        // The detail field must lie inside the window at this size before it is typed into.
        EditText detail = form.findViewById(R.id.shdzAdd_address);
        assertTrue(Screens.inWindow(detail));
        detail.setText("稠城街道1号");
        Screens.tap(form, "保存");

        // The save is sent asynchronously, so the request is polled for first and then fetched
        // again for its params.
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/express/insertSenderAddress.htm") != null));
        ApiStandIn.Request saved = TestBackend.last(api, before, "/app/login/express/insertSenderAddress.htm");
        assertEquals("李四", saved.params.get("name"));
        // The typed 详细地址 is expected under the boothNo parameter.
        assertEquals("稠城街道1号", saved.params.get("boothNo"));
    }
}
