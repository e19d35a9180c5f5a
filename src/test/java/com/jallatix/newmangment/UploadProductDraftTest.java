/*
 * Tests for the upload form reached from goods management: saving a draft, refusing a short title,
 * deleting a draft from 草稿箱, and the 设置水印 watermark dialog. openFromGoodsManagement signs in as
 * "u-up", builds the goods screen, clicks its publish tab and builds the form from the intent that
 * click started, sleeping past the double-tap guard before and after. The watermark tests set
 * User.userId and read or seed rows for that id in water_new.db. signOut clears both static user
 * fields after every test.
 */
package com.jallatix.newmangment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Publishing a product (goods management → 发布): a draft is saved with what the form holds, and
 * publishing refuses a title shorter than six characters.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProductDraftTest {

    @After
    public void signOut() {
        User.uuid = "";
        User.userId = "";
    }

    private static UploadProNewActivity openFromGoodsManagement() throws InterruptedException {
        User.uuid = "u-up";
        ShopsGoodsMangmentActivity goods = Robolectric.buildActivity(ShopsGoodsMangmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopsGoodsMangmentActivity.class)).setup().get();
        // Sleeping before the click keeps the goods screen's guard from dropping it.
        waitOutDoubleTapGuard();
        goods.findViewById(R.id.top_nav1_zhongchou).performClick();
        // getNextStartedActivity returns the intent the publish tab fired, so the form is built
        // with the same extras as a real launch.
        UploadProNewActivity form = Robolectric.buildActivity(UploadProNewActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        // A second wait, so the test's first tap on the form falls outside the guard's one-second
        // window.
        waitOutDoubleTapGuard();
        return form;
    }

    @Test
    public void aDraftIsSaved() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        UploadProNewActivity form = openFromGoodsManagement();
        ((EditText) form.findViewById(R.id.upload_edit_pro_title)).setText("Blue plastic cup 500ml");
        form.findViewById(R.id.btn_save_drafts).performClick();
        // idleUntil runs the looper until the toast appears, which comes only after the draft
        // answer is handled.
        TestBackend.idleUntil(() -> "saved".equals(ShadowToast.getTextOfLatestToast()));

        // The draft is sent by POST and carries the typed title and the signed-in uuid.
        ApiStandIn.Request saved = TestBackend.last(api, before, "/app/workapi/public/product/insert_draftbox.htm");
        assertEquals("POST", saved.method);
        assertEquals("Blue plastic cup 500ml", saved.params.get("title"));
        assertEquals("u-up", saved.params.get("uuid"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortTitleIsNotPublished() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        UploadProNewActivity form = openFromGoodsManagement();
        ((EditText) form.findViewById(R.id.upload_edit_pro_title)).setText("cup");
        ((CompoundButton) form.findViewById(R.id.upload_switch_agreement)).setChecked(true);
        form.findViewById(R.id.upload_submit_btn).performClick();

        assertEquals("商品标题不能小于6个字", ShadowToast.getTextOfLatestToast());
        // No verifydata.htm request after before: the title check refuses before that request is
        // sent.
        assertNull(TestBackend.last(api, before, "/app/workapi/public/product/verifydata.htm"));
    }

    /** 草稿箱 from the form lists the saved drafts; a draft's 删除 asks first and then deletes it on the server and from the list. */
    @Test
    public void aDraftIsDeletedFromTheDraftBox() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        UploadProNewActivity form = openFromGoodsManagement();
        Screens.tap(form, "草稿箱");
        UploadProDraftsActivity drafts = Robolectric.buildActivity(UploadProDraftsActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // The draft list loads from the server, so the row is polled for.
        assertTrue(Screens.runUntil(() -> Screens.shows(drafts, "Blue plastic cup 500ml")));
        // Counted after the list has loaded, so only requests sent by the delete fall in the
        // window.
        int before = api.requests().size();

        Screens.tap(drafts, "删除");
        // 删除 first shows a confirmation; the delete is sent only after its positive button is
        // clicked.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        ApiStandIn.Request deleted = TestBackend.last(api, before, "/app/workapi/public/product/draftboxdelete.htm");
        assertEquals("7701", deleted.params.get("id"));
        assertEquals("u-up", deleted.params.get("uuid"));
        // The row leaves the list after the server answers, so its absence is polled for.
        assertTrue(Screens.runUntil(() -> !Screens.shows(drafts, "Blue plastic cup 500ml")));
    }

    /** 设置水印 from the form opens the watermark settings; a text mark typed there is kept by 保存 and the dialog closes. */
    @Test
    public void aTextWatermarkIsSaved() throws Exception {
        User.userId = "wm-1";
        UploadProNewActivity form = openFromGoodsManagement();
        Screens.tap(form, "设置水印");
        // The watermark dialog is reached through its fragment tag.
        androidx.fragment.app.Fragment f = form.getSupportFragmentManager().findFragmentByTag("SetWaterFragment2");
        android.view.View root = f.getView();
        android.view.View settings = root.findViewById(R.id.ll_setting);
        // The settings panel becomes visible only after the dialog has loaded, so its visibility
        // is polled.
        assertTrue("settings panel not opened", Screens.runUntil(() -> settings.getVisibility() == android.view.View.VISIBLE));
        ((EditText) root.findViewById(R.id.et_water)).setText("Cup Co.");
        // The 右下 placement is stored as position 4, checked below.
        Screens.tap(Screens.find(root, "右下"));
        Screens.tap(Screens.find(root, "保存"));
        assertTrue("dialog not closed", Screens.runUntil(() -> !f.isAdded()));
        // Reads back what 保存 wrote to water_new.db for userid wm-1; the first row holds the typed
        // text and the placement.
        List<com.jallatix.db.Waterdb> saved = com.jallatix.utils.initXutils.initDB("water_new.db")
                .selector(com.jallatix.db.Waterdb.class).where("userid", "=", "wm-1").findAll();
        assertEquals("Cup Co.", saved.get(0).getTextContent());
        assertEquals(4, saved.get(0).getPosition());
    }

    /** 设置水印 closed with back as soon as its sample shows, before the kept mark is put back: the dialog just closes. */
    @Test
    public void theWatermarkDialogClosedAtOnceClosesQuietly() throws Exception {
        User.userId = "wm-2";
        com.jallatix.db.Waterdb kept = new com.jallatix.db.Waterdb();
        kept.setUserid("wm-2");
        kept.setTextContent("Cup Co.");
        kept.setPosition(4);
        // A mark for wm-2 is stored before the form opens, so the dialog has a kept mark to put
        // back.
        com.jallatix.utils.initXutils.initDB("water_new.db").saveOrUpdate(kept);
        UploadProNewActivity form = openFromGoodsManagement();
        Screens.tap(form, "设置水印");
        androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("SetWaterFragment2");
        android.widget.ImageView sample = f.getView().findViewById(R.id.iv_pic_ori);
        // The sample image appearing is the moment before the kept mark is put back; back is
        // pressed right then.
        assertTrue("sample not shown", TestBackend.idleUntil(() -> sample.getDrawable() != null));

        f.getDialog().onBackPressed();
        // Running the main looper for 500 ms lets the dismissal and any posted work after it run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        assertTrue("dialog not closed", !f.isAdded());
        // Closing the dialog must leave the form open behind it.
        assertTrue(!form.isFinishing());
    }

    /** The form's buttons ignore a tap within a second of the last one (as a user's pause). */
    private static void waitOutDoubleTapGuard() throws InterruptedException {
        // 1100 ms is just over the one-second window, so the next tap is not ignored.
        Thread.sleep(1100);
    }
}
