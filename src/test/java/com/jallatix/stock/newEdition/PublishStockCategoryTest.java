/*
 * Robolectric tests of the newer stock publishing form, PublishSeekStockActivity. The first test
 * walks from SeekStockHomeActivity's publish button to the form and fills the text fields and one
 * picture. It checks that submit is refused with a toast and no post while no category is chosen,
 * then picks 玩具 in the category dialog and checks the post's parameters and that the form
 * finishes. The second opens the form on its 我的发布 tab under a separate answer set and checks the
 * price query for the ticked 全部置顶 scope. The third checks the unit taken when the unit dialog is
 * confirmed untouched. pickAPicture feeds one JPEG through the picture selector's result callback.
 */
package com.jallatix.stock.newEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import testsupport.Picker;
import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Publishing stock from the newer form (求购与库存 → 发布 → 发库存尾货): submit asks for a category while
 * the category row reads 请选择库存类型; once one is chosen in the row's dialog the post goes out
 * with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishStockCategoryTest {

    @After
    public void logout() {
        // Tests set both static sign-in fields, so both are cleared.
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void asksForACategoryThenSendsTheChosenOne() throws Exception {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-stock-02";
        User.userId = "32";
        // as AllMenuActivity:203 starts it (求购与库存)
        SeekStockHomeActivity home = Robolectric.buildActivity(SeekStockHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeekStockHomeActivity.class)).setup().get();
        // The stock home's publish button starts the form; the Intent is captured below.
        Screens.tap(home.findViewById(R.id.kucun_weihuo_top_fabu));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishSeekStockActivity.class.getName(), opened.getComponent().getClassName());
        PublishSeekStockActivity form = Robolectric.buildActivity(PublishSeekStockActivity.class, opened).setup().get();
        TextView category = form.findViewById(R.id.stock_type_tv);
        // The placeholder is what the category row shows until a choice is made.
        assertEquals("请选择库存类型", category.getText().toString());

        ((EditText) form.findViewById(R.id.stock_name_edt)).setText("Cotton towels");
        ((EditText) form.findViewById(R.id.link_name_edt)).setText("Wang Lei");
        ((EditText) form.findViewById(R.id.link_number_edt)).setText("13900000002");
        ((EditText) form.findViewById(R.id.stock_info_edt)).setText("500 pieces, white");
        // The picture is added up front so that the refusal checked next is the category's.
        pickAPicture(form);
        View submit = form.findViewById(R.id.submit_btn);
        // Counted just before the first submit; both post checks below look from here.
        int before = api.requests().size();
        Screens.tap(submit);
        assertEquals("请选择产品分类", ShadowToast.getTextOfLatestToast());
        // null means the refused submit sent no post.
        assertNull(TestBackend.last(api, before, "/purchase/insertorupdate.htm"));

        // The category row opens an AlertDialog holding a list of categories.
        Screens.tap(form.findViewById(R.id.stock_leixin_liner));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = choose.getListView();
        View toys = Screens.find(choices, "玩具");
        // The item must lie inside the window, not just exist in the list.
        assertTrue("玩具 not shown", Screens.inWindow(toys));
        int position = choices.getPositionForView(toys);
        // performItemClick with the item's position and id ticks it as a tap would; the positive
        // button then applies it.
        choices.performItemClick(toys, position, choices.getItemIdAtPosition(position));
        Screens.tap(choose.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("玩具", category.getText().toString());
        Screens.tap(submit);
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/purchase/insertorupdate.htm") != null));

        ApiStandIn.Request posted = TestBackend.last(api, before, "/purchase/insertorupdate.htm");
        // The form sends 3 as the category for 玩具.
        assertEquals("3", posted.params.get("category"));
        assertEquals("Cotton towels", posted.params.get("title"));
        // type 2 is the same value the stock list request carries in MyStockListTest.
        assertEquals("2", posted.params.get("type"));
        // The picture is sent as the URL from the upload answer, not as the local file path.
        assertEquals("https://img.tradehub.example/purchase/stock-p1.jpg", posted.params.get("picture"));
        // the post's answer closes the form: awaited, so that it lands in this test
        assertTrue(Screens.runUntil(form::isFinishing));
    }

    /** 我的发布 (opened on that tab): a stock post's 置顶 starts on 全部置顶, and a day's price is asked for that scope. */
    @Test
    public void aPinPriceIsAskedForTheTickedScope() {
        ApiStandIn api = TestBackend.get();
        // Saved so that finally restores it even when an assertion fails.
        String served = MyString.APP_SERVER_PATH;
        // Appending my-posts/ switches to the answer set for the 我的发布 tab.
        MyString.APP_SERVER_PATH = served + "my-posts/";
        try {
            User.uuid = "u-stock-02";
            User.userId = "32";
            // Extra index 1 opens the form on its 我的发布 tab.
            PublishSeekStockActivity form = Robolectric.buildActivity(PublishSeekStockActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), PublishSeekStockActivity.class).putExtra("index", 1)).setup().get();
            Screens.tap(form, "置顶");
            View box = ShadowDialog.getLatestDialog().findViewById(R.id.all_checkbox);
            assertTrue("全部置顶 not checked at the start", ((android.widget.CheckBox) box).isChecked());
            // The dialog's root view lets the day buttons be found by their text.
            View root = box.getRootView();
            // Counted after the dialog opens, so only the 5天 tap's requests are looked at.
            int before = api.requests().size();
            Screens.tap(Screens.find(root, "5天"));
            assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/purchase/getpricebydays.htm") != null));

            ApiStandIn.Request asked = TestBackend.last(api, before, "/purchase/getpricebydays.htm");
            assertEquals("5", asked.params.get("daysInfo"));
            // stickType 0 goes with 全部置顶; in MyStockListTest, 类目置顶 sends 1.
            assertEquals("0", asked.params.get("stickType"));
        } finally {
            MyString.APP_SERVER_PATH = served;
        }
    }

    @Test
    public void theUnitDialogConfirmedUntouchedAfterALateCategoryTakesTheFirstUnit() {
        User.uuid = "u-stock-02";
        User.userId = "32";
        PublishSeekStockActivity form = Robolectric.buildActivity(PublishSeekStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishSeekStockActivity.class)).setup().get();
        Screens.tap(form.findViewById(R.id.stock_leixin_liner));
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = choose.getListView();
        View shoes = Screens.find(choices, "鞋类");
        int position = choices.getPositionForView(shoes);
        choices.performItemClick(shoes, position, choices.getItemIdAtPosition(position));
        Screens.tap(choose.getButton(DialogInterface.BUTTON_POSITIVE));
        // The row shows the chosen category before the unit dialog is opened.
        assertEquals("鞋类", ((TextView) form.findViewById(R.id.stock_type_tv)).getText().toString());

        Screens.tap(form.findViewById(R.id.stock_unit_liner));
        // Confirms the unit dialog without choosing any unit.
        Screens.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The first unit, 个, is taken.
        assertEquals("个", ((TextView) form.findViewById(R.id.stock_unit_edt)).getText().toString());
        // Lets pending answers finish inside this test.
        TestBackend.settle();
    }

    /** Taps the add-picture tile and answers the album with one photo, as the picker would. */
    private static void pickAPicture(PublishSeekStockActivity form) throws Exception {
        // Both media read permissions are granted up front, so the picker opens without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        RecyclerView pictures = form.findViewById(R.id.image_show_recyclerView);
        // Before any picture the grid holds one tile, the add tile.
        Screens.runUntil(() -> pictures.getChildCount() == 1);
        Picker.ready();
        Screens.tap(pictures.getChildAt(0));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "towels.jpg");
        // A 600x600 white bitmap written as a JPEG at quality 80 gives a real image file on disk
        // for the picture to read.
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        media.setPath(photo.getPath());
        media.setMimeType("image/jpeg");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // The list goes straight to the selector's result listener, as the album would deliver it
        // on confirm.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // One more tile means the picture was added to the grid.
        Screens.runUntil(() -> pictures.getChildCount() == 2);
    }
}
