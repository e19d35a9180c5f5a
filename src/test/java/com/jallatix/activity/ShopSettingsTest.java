/*
 * Opens MyInfoActivity either for a shop account or, with the server path moved to a buyer folder,
 * for a buyer account. It waits for loaded profile text to appear before tapping rows. The shop
 * tests check the title and that lower rows lie within the fixed 360 by 780 dp window. They also
 * check that each labelled row or icon starts the expected screen with the expected extra. The
 * buyer test checks its editors, that choosing the second sex entry updates the label and posts
 * updateUserInfo.htm with sex 1, and that the birthday row shows a popup.
 */
package com.jallatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.ApiStandIn;

import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.dyy.DongdongShouquanActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.kandianbao.ShopQRCodeActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.BindWXLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A seller's shop settings (the 我的 tab's avatar, MoreFragmentNew:288): the shop's rows show, the
 * page scrolls to those below the window, and each row opens its screen or editor; a buyer's 我的资料
 * (the same screen for an account that isn't a shop) opens its nickname and phone editors and picks
 * sex and birthday.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class ShopSettingsTest {

    /**
     * Saved per instance, before any test moves the static path, and put back in logout.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void logout() {
        User.uuid = "";
        MyString.APP_SERVER_PATH = appPath;
    }

    /**
     * The uuid is set before the build because setup() runs the activity's start-up at once. Each
     * caller then waits for the loaded data before tapping.
     */
    private MyInfoActivity open(String uuid) {
        User.uuid = uuid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra("isShowEnglish", false);
        return Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
    }

    @Test
    public void addressRowOpensTheMoveScreen() {
        TestBackend.get();
        MyInfoActivity activity = open("u-shop");
        TextView address = activity.findViewById(R.id.shop_address);
        // The rows are read only after the address text has arrived, so the checks below see
        // loaded values rather than an empty form.
        Screens.runUntil(() -> "Market A, Street 2".equals(address.getText().toString()));

        assertEquals("商铺设置", ((TextView) activity.findViewById(R.id.layout_top_title)).getText().toString());
        TextView trade = activity.findViewById(R.id.trade_tv);
        assertEquals("内销 小额批发", trade.getText().toString());
        // inWindow confirms these rows are placed inside the window size that @Config fixes for
        // this class.
        assertTrue(Screens.inWindow(trade));
        assertTrue(Screens.inWindow(address));
        Screens.tap(activity.findViewById(R.id.shop_address_liner));
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeShopAddress.class.getName(), move.getComponent().getClassName());
        // The current address is handed on under shopaddress, so the move screen starts from it.
        assertEquals("Market A, Street 2", move.getStringExtra("shopaddress"));
    }

    @Test
    public void eachShopRowOpensItsScreenOrEditor() {
        TestBackend.get();
        MyInfoActivity activity = open("u-shop");
        // Waits until a loaded contact value is on screen, so every row tapped below already
        // carries its data.
        Screens.runUntil(() -> Screens.shows(activity, "Wang Fang"));

        // Rows are tapped one at a time, and each tap's intent is consumed before the next, so no
        // started screen is credited to the wrong row.
        assertEquals("lotus-shop", opens(activity, "登录账号", ModifyAccountActivity.class).getStringExtra("account"));
        assertEquals("13800000000", opens(activity, "安全手机", ModifyInformation.class).getStringExtra("phone"));
        assertEquals(11, MyInfoActivity.INTENT_FLAG);
        // The operator row opens a generic fragment host. It names the fragment in className and
        // passes the operator's name inside a bundle.
        Intent boss = opens(activity, "经营者", FragmentContainsActivity.class);
        assertEquals("identityKefuFragment", boss.getStringExtra("className"));
        assertEquals("Li Ming", boss.getBundleExtra("bundle").getString("jingyingzhe"));
        assertEquals("已认证", opens(activity, "营业执照", BusinessLicenseActivity.class).getStringExtra("shopLicenseStatus"));
        opens(activity, "商铺LOGO", ShopLogoActivity.class);
        assertEquals("内销 小额批发", opens(activity, "经营类型", TradeTypeActivity.class).getStringExtra("trade_type"));
        opens(activity, "主营产品", MainProductEditActivity.class);
        assertEquals("Open 8-17", opens(activity, "商家公告", ModifyInformation.class).getStringExtra("product_gonggao"));
        opens(activity, "商铺荣誉", ShopHonorActivity.class);
        assertEquals("Wang Fang", opens(activity, "联系人", ModifyInformation.class).getStringExtra("contacter"));
        assertEquals("13900000001", opens(activity, "联系人手机", ModifyInformation.class).getStringExtra("contacterMobile"));
        assertEquals("13900000002", opens(activity, "联系人手机2", ModifyInformation.class).getStringExtra("contacterMobile2"));
        assertEquals("12345", opens(activity, "QQ客服", ModifyInformation.class).getStringExtra("qq_keyu"));
        assertEquals("lotus_wx", opens(activity, "微信号", ModifyInformation.class).getStringExtra("weixin_number"));
        assertEquals("0579-1234567", opens(activity, "座机号", ModifyInformation.class).getStringExtra("shop_zuojinumber"));
        assertEquals("shop@lotus.example", opens(activity, "邮箱", ModifyInformation.class).getStringExtra("email"));
        // Both web rows open AdvertWebView. One is told apart by its title, the other by a target
        // containing scoreinfo.
        assertEquals("交易详情", opens(activity, "交易详情", AdvertWebView.class).getStringExtra("title"));
        assertTrue(opens(activity, "积分详情", AdvertWebView.class).getStringExtra("targetid").contains("scoreinfo"));
        opens(activity, "代运营服务", DongdongShouquanActivity.class);
        assertEquals("13800000000", opens(activity, "微信扫一扫登录", BindWXLoginActivity.class).getStringExtra("mobile"));
        opens(activity, "微信通知", WebChatInformActivity.class);
        opens(activity, "查看店铺", StoreDetailViewActivity.class);

        // The last three targets are icons without a row label, so they are tapped by view id.
        Screens.tap(activity.findViewById(R.id.iv_erweima));
        assertEquals(ShopQRCodeActivity.class.getName(), next(activity).getComponent().getClassName());
        Screens.tap(activity.findViewById(R.id.image_shop_name_edit));
        assertEquals("Lotus Shop", next(activity).getStringExtra("shop_name"));
        Screens.tap(activity.findViewById(R.id.activity_my_info_img));
        assertEquals(SetPhotoActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void aBuyersRowsOpenTheirEditors() {
        ApiStandIn api = TestBackend.get();
        // the stand-in answers a buyer's account (type 2) from its buyer/ folder
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/buyer/");
        MyInfoActivity activity = open("u-buyer");
        // Waits for the buyer's nickname, which only the buyer folder's account data shows.
        Screens.runUntil(() -> Screens.shows(activity, "Lotus Buyer"));
        assertEquals("我的资料", ((TextView) activity.findViewById(R.id.layout_top_title)).getText().toString());

        assertEquals("Lotus Buyer", opens(activity, "昵称", ModifyInformation.class).getStringExtra("nick"));
        // For a buyer the 安全手机 row opens SafeMobileModify, while the shop test expects
        // ModifyInformation for the same label.
        assertEquals("13700000000", opens(activity, "安全手机", SafeMobileModify.class).getStringExtra("phone"));

        // Count taken just before the sex choice, so the growth checked below comes from that
        // choice.
        int before = api.requests().size();
        Screens.tap(activity, "性别");
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(sex.isShowing());
        ListView choices = sex.getListView();
        // Item 0 is already checked when the dialog opens, matching the sex the profile showed.
        assertEquals(0, choices.getCheckedItemPosition()); // 男, as shown
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1); // 女
        Screens.runUntil(() -> "女".equals(((TextView) activity.findViewById(R.id.activity_my_info_sex)).getText().toString()));
        assertEquals("女", ((TextView) activity.findViewById(R.id.activity_my_info_sex)).getText().toString());
        List<ApiStandIn.Request> sent = api.requests();
        // The newest recorded request is taken as the update, so the sex change must be the last
        // request made.
        ApiStandIn.Request update = sent.get(sent.size() - 1);
        assertTrue(update.path.endsWith("/buyer/login/updateUserInfo.htm"));
        // Picking position 1, the second entry, sends sex as "1".
        assertEquals("1", update.params.get("sex"));
        assertTrue(sent.size() > before);

        Screens.tap(activity, "生日");
        // The birthday row shows a PopupWindow rather than a dialog, so it is read from the
        // application's shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(picker);
        assertTrue(picker.isShowing());
    }

    /**
     * Taps the row whose text is row and asserts the started screen's class. The label is the
     * failure message, so a mismatch names the row that went wrong.
     */
    private static Intent opens(MyInfoActivity activity, String row, Class<?> screen) {
        Screens.tap(activity, row);
        Intent next = next(activity);
        assertEquals(row, screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Fails with "nothing opened" when a tap started no activity, instead of a
     * NullPointerException in the caller.
     */
    private static Intent next(MyInfoActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", next);
        return next;
    }
}
