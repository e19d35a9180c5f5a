/*
 * Drives the buyer-info screen as seller 501. It builds the screen with the extras a chat avatar
 * passes, then waits until the forbid-orders switch shows and the seller-buyer info request has
 * gone out. After that it taps each row in turn and checks the screen that row starts and the
 * extras it passes. It also checks the request each seller switch sends. Every
 * getNextStartedActivity call consumes a started intent, so the taps and their checks must stay
 * paired in this order.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.activity.ImageDetailShow;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.OneSelfCirActivity;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A seller opens a buyer's info from the chat (the buyer's avatar): the photo, the circle rows and
 * the seller's switches show at phone size, and 店铺评分 (the partner's shop), 禁止下单, 设为VIP客户 and
 * 动态 do their jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInfoTest {

    /**
     * User holds static login state, so all three fields set by the test are cleared here.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.userType = "";
    }

    @Test
    public void sellerUsesTheBuyersInfoRows() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The user fields must be set before the activity is built, since the screen reads the
        // login state while it sets up.
        User.uuid = "u-seller";
        User.userId = "501";
        User.userType = "1";
        // as the chat's avatar opens it (MsgListAdapter)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatInfoActivity.class)
                .putExtra("userId", "b-301").putExtra("fromChat", true)
                .putExtra("userNick", "Buyer Zhao").putExtra("isHaveLabel", true);
        ChatInfoActivity activity = Robolectric.buildActivity(ChatInfoActivity.class, intent).setup().get();
        View forbidOrders = activity.findViewById(R.id.chat_info_jinzhixiadan_img);
        // The taps below need both conditions: the switch visible and the seller-buyer info
        // request already sent.
        assertTrue(Screens.runUntil(() -> forbidOrders.isShown() && TestBackend.last(api, before, "/app/login/sellerbuyer/info.htm") != null));
        assertTrue(Screens.texts(activity).toString(), Screens.shows(activity, "买家资料"));
        assertTrue(Screens.shows(activity, "b-301"));
        assertTrue(Screens.shows(activity, "Buyer Zhao"));

        Screens.tap(activity.findViewById(R.id.iv_buyer));
        assertEquals(ImageDetailShow.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The fensi_liner and gz_liner rows are only tapped; no check follows them.
        Screens.tap(activity.findViewById(R.id.fensi_liner));
        Screens.tap(activity.findViewById(R.id.gz_liner));
        Screens.tap(activity, "店铺评分");
        Intent score = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvertWebView.class.getName(), score.getComponent().getClassName());
        // The shop-score page receives a full URL in the extra named targetid, not a bare id.
        assertEquals("https://wap.shop-portal.example/scoreinfo/3301", score.getStringExtra("targetid"));
        Screens.tap(activity.findViewById(R.id.dt_liner));
        Intent circle = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneSelfCirActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("b-301", circle.getStringExtra("userId"));

        // Tapping the forbid-orders switch does not send anything at first. It opens a
        // confirmation, and the change request is sent only after the positive button is tapped.
        Screens.tap(forbidOrders);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("开启后，禁止该买家在我的店铺下单", shadowOf(confirm).getMessage().toString());
        Screens.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/sellerbuyer/change.htm") != null));
        ApiStandIn.Request change = TestBackend.last(api, before, "/app/login/sellerbuyer/change.htm");
        assertEquals("b-301", change.params.get("buyerId"));
        // The orderStatus value is compared as the literal string the request carries.
        assertEquals("0", change.params.get("orderStatus"));

        // Unlike forbid-orders, the VIP switch sends add.htm directly, with no dialog in between.
        Screens.tap(activity.findViewById(R.id.chat_set_vip_img));
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/workapi/vipUser/add.htm") != null));
        assertEquals("b-301", TestBackend.last(api, before, "/app/workapi/vipUser/add.htm").params.get("buyerUserId"));

        // The reject-messages switch starts no activity; it adds a fragment under the tag
        // rejectInfoFragment, so the check looks it up in the support fragment manager.
        Screens.tap(activity.findViewById(R.id.chat_info_jushouxiaoxi_img));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("rejectInfoFragment"));
    }
}
