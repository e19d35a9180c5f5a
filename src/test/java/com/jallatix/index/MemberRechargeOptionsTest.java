/*
 * Signs in a seller with no membership and opens the membership recharge screen. It checks that
 * the total price and base rights come from the server's answer and that the shop VIP index was
 * requested with the user's uuid. The signed-in statics are cleared afterwards.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** Opening seller membership asks the server for the price and rights and shows them. */
@RunWith(RobolectricTestRunner.class)
public class MemberRechargeOptionsTest {

    @After
    public void logout() {
        // Clears the static sign-in so later tests start signed out.
        User.uuid = "";
        User.userType = "";
    }

    @Test
    public void showsPriceAndRights() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-vip";
        User.userType = "1";
        // Cleared so that no membership state left by earlier tests carries into this screen.
        User.isMemeber = false;
        User.vip = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberRecharge.class);
        MemberRecharge activity = Robolectric.buildActivity(MemberRecharge.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.zongji_tv);
        // The total shows the price only once the answer has been applied, so this waits for the
        // load.
        TestBackend.idleUntil(() -> total.getText().toString().contains("1980"));

        assertEquals("¥：1980.00", total.getText().toString());
        assertEquals("基础权益：Shop listing", ((TextView) activity.findViewById(R.id.member_vip_base_tv)).getText().toString());
        boolean asked = false;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            // Passes if any request since the count went to the VIP index with this user's uuid.
            asked |= r.path.endsWith("/app/login/shopvip/vip_shop/index.htm") && "u-vip".equals(r.params.get("uuid"));
        }
        assertTrue(asked);
    }
}
