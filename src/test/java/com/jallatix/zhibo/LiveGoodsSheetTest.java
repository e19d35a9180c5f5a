/*
 * Drives the streaming screen's goods sheet in Robolectric. openSheet logs in, builds the live
 * screen, taps its preview's play button and builds the streaming screen from the started intent.
 * It then opens the sheet and checks that the sheet lists two rows. Each test taps a row or a
 * sheet button, waits on TestBackend until the request it expects is logged after its own snapshot
 * count, and checks that request's parameters. The logged-in user, the server path and the
 * streamingScreen controller are static and shared across calls, so logout restores the first two
 * after each test.
 */
package com.jallatix.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.zhibo.stream.LiveStreamingActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The live goods sheet, opened from the goods button of the streaming screen: 推荐 on a row
 * recommends that product to the viewers, 删除 removes a row after 确定, 一键清空 clears the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGoodsSheetTest {

    /**
     * Captured when the test instance is built, before any test changes it, so logout can put back
     * the path that aFailedRefreshStopsItsSpinner redirects.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    /**
     * Clears the static login fields that openSheet sets, so a later test in the same JVM starts
     * logged out.
     */
    @After
    public void logout() {
        MyString.APP_SERVER_PATH = appPath;
        User.uuid = "";
        User.shopId = "";
    }

    /**
     * Tapping 推荐 on the first row is expected to send two requests: a live message of type 3
     * naming product p1, and an updategoods that marks goods row g1 live.
     */
    @Test
    public void recommendsAProduct() {
        ApiStandIn api = TestBackend.get();
        // Counted before openSheet runs, so TestBackend.last searches only requests made from this
        // point and not those left by earlier tests.
        int before = api.requests().size();
        View sheet = openSheet();
        Screens.tap(rowOf(sheet, 0).findViewById(R.id.select_pro_tuijian));

        // Waits until the message request is logged, so the read on the next line does not get
        // null.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/app/login/live/sendMessageForLive.htm") != null);
        ApiStandIn.Request told = TestBackend.last(api, before, "/app/login/live/sendMessageForLive.htm");
        assertEquals("3", told.params.get("type"));
        assertEquals("p1", told.params.get("pid"));
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/app/login/live/updategoods.htm") != null);
        ApiStandIn.Request saved = TestBackend.last(api, before, "/app/login/live/updategoods.htm");
        // The goods row travels as JSON text, so its fields are matched as substrings of the
        // params; the params are printed if the check fails.
        assertTrue(saved.params.toString(), saved.params.toString().contains("\"liveStatus\":1") && saved.params.toString().contains("\"id\":\"g1\""));
        // updategoods' answer reloads the streaming screen's goods count, which changes nothing seen
        TestBackend.settle();
    }

    /**
     * Deleting row 1 is expected to send idList g2 and leave one row; 一键清空 then sends the single
     * remaining id followed by a comma, g1,.
     */
    @Test
    public void deletesOneAndClearsTheList() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        View sheet = openSheet();
        // The second row's 删除 opens a confirm dialog, and confirm presses its positive button.
        Screens.tap(rowOf(sheet, 1).findViewById(R.id.select_pro_shanchu));
        confirm("确定删除？");
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/app/login/live/deletegoods.htm") != null);
        assertEquals("g2", TestBackend.last(api, before, "/app/login/live/deletegoods.htm").params.get("idList"));
        RecyclerView list = sheet.findViewById(R.id.select_pro_recycle);
        // The looper clock runs until the adapter holds one row, since the list shrinks only after
        // the delete is answered.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 1));

        // A new snapshot is needed because the clear uses the same deletegoods path as the single
        // delete, which would otherwise match first.
        int cleared = api.requests().size();
        Screens.tap(sheet.findViewById(R.id.yijianqingkong_btn));
        confirm("确定清空该列表？");
        TestBackend.idleUntil(() -> TestBackend.last(api, cleared, "/app/login/live/deletegoods.htm") != null);
        // With g2 gone, only g1 is left, and it is sent with a trailing comma.
        assertEquals("g1,", TestBackend.last(api, cleared, "/app/login/live/deletegoods.htm").params.get("idList"));
        // each delete's answer reloads the streaming screen's goods count, which changes nothing seen
        TestBackend.settle();
    }

    /**
     * A pulled refresh that fails must still return the refresh layout to RefreshState.None.
     */
    @Test
    public void aFailedRefreshStopsItsSpinner() {
        ApiStandIn api = TestBackend.get();
        // The sheet is opened while the normal path is set, so its first load succeeds and the
        // rows are there.
        View sheet = openSheet();
        // nothing is stored under ge71-down/, so the pulled refresh fails
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/ge71-down/");
        int before = api.requests().size();
        SmartRefreshLayout refresh = sheet.findViewById(R.id.select_pro_refresh);
        // autoRefresh starts the pull-down refresh from code, as a user's pull would.
        refresh.autoRefresh();
        Screens.runUntil(() -> TestBackend.last(api, before, "/ge71-down/login/live/getgoodslist.htm") != null);
        // Answers are settled first, then the looper runs until the spinner stops; the assertion
        // below repeats the state check, so a timeout fails there.
        TestBackend.settle();
        Screens.runUntil(() -> refresh.getState() == RefreshState.None);

        // A refresh asks for the first page again.
        assertEquals("1", TestBackend.last(api, before, "/ge71-down/login/live/getgoodslist.htm").params.get("page"));
        assertEquals(RefreshState.None, refresh.getState());
    }

    /**
     * A recommend is followed by the sheet closing itself after two seconds; the sheet must still
     * close when the screen has saved its state in between.
     */
    @Test
    public void theSheetClosesAfterARecommendWhenTheAppWentToTheBackground() {
        TestBackend.get();
        View sheet = openSheet();
        // Held before the tap, so the assertion below checks this sheet and not whatever dialog is
        // latest afterwards.
        Dialog shown = ShadowDialog.getLatestDialog();
        Screens.tap(rowOf(sheet, 0).findViewById(R.id.select_pro_tuijian));
        // Home is pressed before the sheet closes itself, two seconds after the recommend.
        streamingScreen.pause().stop().saveInstanceState(new Bundle());
        // Moves the main looper's clock forward by the two-second delay before the sheet closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertFalse(shown.isShowing());
        TestBackend.settle();
    }

    /** The streaming screen that openSheet started last. */
    private static ActivityController<LiveStreamingActivity> streamingScreen;

    /** The streaming screen as the live screen's 开始直播 starts it, then its goods button. */
    private static View openSheet() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The live screen loads its room for this user and shop, so both must be set before it is
        // built.
        User.uuid = "u-1";
        User.shopId = "77";
        YWGStreamActivity live = Robolectric.buildActivity(YWGStreamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YWGStreamActivity.class)).setup().get();
        RecyclerView preview = live.findViewById(R.id.live_per_recy);
        // findViewByPosition returns null for a row that is not laid out, so the wait covers both
        // the adapter count and the layout.
        assertTrue(Screens.runUntil(() -> Screens.count(preview) == 1 && preview.getLayoutManager().findViewByPosition(0) != null));
        Screens.tap(preview.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_live_pre_play));
        // Built from the intent that the play button started, so the streaming screen gets the
        // extras the live screen put on it.
        streamingScreen = Robolectric.buildActivity(LiveStreamingActivity.class,
                shadowOf(live).getNextStartedActivity()).setup();
        LiveStreamingActivity streaming = streamingScreen.get();
        // The streaming screen's own goods request must be logged before the goods button is
        // tapped.
        TestBackend.idleUntil(() -> TestBackend.last(api, before, "/app/login/live/getgoodslist.htm") != null);
        Screens.tap(streaming.findViewById(R.id.user_live_btn_goods));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View root = sheet.getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.select_pro_recycle);
        // Both rows must be laid out, because rowOf reads position 1 through the layout manager.
        assertTrue(Screens.runUntil(() -> Screens.count(list) == 2 && list.getLayoutManager().findViewByPosition(1) != null));
        List<String> first = Screens.texts(rowOf(root, 0));
        assertTrue(first.toString(), first.containsAll(List.of("Glass cup 300ml", "¥12.50", "删除", "推荐")));
        assertTrue(Screens.texts(root).contains("一键清空"));
        return root;
    }

    /**
     * Returns null if the row at position is not laid out; openSheet waits until both rows are.
     */
    private static View rowOf(View sheet, int position) {
        RecyclerView list = sheet.findViewById(R.id.select_pro_recycle);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Takes the latest dialog as the confirm box, checks that it shows message, then presses its
     * positive button.
     */
    private static void confirm(String message) {
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains(message));
        Screens.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
