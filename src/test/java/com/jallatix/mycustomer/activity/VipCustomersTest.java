/*
 * Robolectric tests of the VIP buyer screens: each test sets the static User.uuid, builds a screen
 * from an Intent, waits with Screens.runUntil until the list has its two rows, then checks the
 * rows, where they sit on screen, and the requests TestBackend recorded after a count taken just
 * before. The @After method clears User.uuid, because that static field is shared by every test
 * run in the same process.
 */
package com.jallatix.mycustomer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * VIP customers (customer management → VIP客户, MyCustomerActivity:106) and a VIP group's customers:
 * the buyers show as rows in the window beside the letter index, and a row opens the chat info of
 * that buyer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class VipCustomersTest {

    @After
    public void logout() {
        // User.uuid is static, so a value left here would make the next test start already signed
        // in.
        User.uuid = "";
    }

    @Test
    public void listsTheVipBuyersAndOpensOne() {
        ApiStandIn api = TestBackend.get();
        // Requests made before this point are ignored by TestBackend.last, so only the calls this
        // screen makes are checked.
        int before = api.requests().size();
        User.uuid = "u-vip";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class).putExtra("position", 0);
        CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
        // The list is looked up again on each check, and the null test comes first, so the cast
        // and getChildCount only run once the view exists.
        Screens.runUntil(() -> activity.findViewById(R.id.lv_vip_customer) != null
                && ((RecyclerView) activity.findViewById(R.id.lv_vip_customer)).getChildCount() == 2);
        RecyclerView list = activity.findViewById(R.id.lv_vip_customer);

        // runUntil can stop without its condition being met, so the count is asserted again here;
        // child 1 is the second row.
        assertEquals(2, list.getChildCount());
        assertTrue(Screens.texts(list.getChildAt(1)).toString(), Screens.texts(list.getChildAt(1)).contains("Bob"));
        assertTrue(Screens.inWindow(list.getChildAt(1)));
        View letters = activity.findViewById(R.id.sidrbar);
        assertTrue(Screens.inWindow(letters));
        // The index being narrower than the list shows that it sits beside the rows and does not
        // cover them.
        assertTrue(letters.getWidth() < list.getWidth());
        // This is the last call to the VIP list path made since before, and it has to carry the
        // signed-in user's uuid.
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/workapi/vipUser/list.htm");
        assertEquals("u-vip", asked.params.get("uuid"));

        // The second row's buyer id has to reach the chat info screen as the userId extra.
        Screens.tap(list.getChildAt(1));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatInfoActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("b-202", chat.getStringExtra("userId"));
    }

    @Test
    public void listsAGroupsBuyers() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-vip";
        // as VipCustomerGroupingActivity:113 opens a group
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipCustomerGroupListActivity.class)
                .putExtra("groupid", "g-3").putExtra("groupName", "Wholesale");
        VipCustomerGroupListActivity activity = Robolectric.buildActivity(VipCustomerGroupListActivity.class, intent).setup().get();
        // Unlike the first test, the list is found once, right after setup, and the wait then only
        // counts its children.
        RecyclerView list = activity.findViewById(R.id.lv_vip_customer);
        Screens.runUntil(() -> list.getChildCount() == 2);

        assertEquals(2, list.getChildCount());
        assertTrue(Screens.inWindow(list.getChildAt(1)));
        assertTrue(Screens.inWindow(activity.findViewById(R.id.sidrbar)));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/workapi/vipUser/list.htm");
        // The groupid extra given to the screen goes to the server as the vipGroupId parameter.
        assertEquals("g-3", asked.params.get("vipGroupId"));
        TestBackend.settle();
    }

    /**
     * A buyer's 设置分组 when the group list can't be had: the sheet opens on the new-group form, and
     * its submit sends no group list for the buyer.
     */
    @Test
    public void aGroupSheetWithoutItsGroupsSendsNoGroups() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-vip";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipCustomerGroupListActivity.class)
                .putExtra("groupid", "g-3").putExtra("groupName", "Wholesale");
        VipCustomerGroupListActivity activity = Robolectric.buildActivity(VipCustomerGroupListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_vip_customer);
        Screens.runUntil(() -> list.getChildCount() == 2);
        // The more button on the first row opens a PopupWindow menu, which the shadow application
        // records as its latest popup.
        Screens.tap(list.getChildAt(0).findViewById(R.id.img_vip_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The count is taken after the menu opens, so only the group-setting tap and the submit
        // can add requests that are checked below.
        int before = api.requests().size();
        Screens.tap(menu.getContentView().findViewById(R.id.tv_vip_set_user_group));
        // the stand-in keeps no group list (workapi/vipGroup/list.htm), so that request fails
        assertTrue(Screens.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != menu
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        // The wait above made sure this popup is a different one from the menu and is showing, so
        // it is the group sheet.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        Screens.tap(sheet.getContentView().findViewById(R.id.tv_vip_group_submit));
        // The pause gives any request started on another thread time to be recorded before the
        // test asserts that none was sent.
        Thread.sleep(500);

        assertNull(TestBackend.last(api, before, "/app/workapi/vipUser/updateAllGroup.htm"));
        // The sheet opened on the new-group form, so submitting it with an empty name brings up
        // the prompt for a group name.
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
    }
}
