/*
 * The first two tests serve pages from a local HttpServer so that one page's answer can be held
 * back. open reads the stored page file, answers every request with it, and blocks any request
 * whose query contains the held text until the answer latch counts down. Each of these tests
 * leaves the screen and returns around the countdown, to check that a page answered while stopped
 * shows on return. The last two tests use TestBackend's stored answers instead. restore puts back
 * the static paths and the system property kept in the fields, and stops the server.
 */
package com.jallatix.yiwukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A forum user's posts (帖子列表, from the user's page): two a page here, 查看更多 for the next. */
@RunWith(RobolectricTestRunner.class)
public class BlogUserBlogListTest {

    /**
     * These fields are read when the test instance is created, so they hold the values from before
     * the test changes them.
     */
    private final String appPath = MyString.APP_SERVER_PATH;
    private final String avatarPath = User.BBS_AVATAR_PATH;
    private final String served = System.getProperty("shop.api");
    /**
     * A count of one, so a single countDown releases every held request at once.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    private HttpServer server;

    @After
    public void restore() {
        // Released first, so a handler still held does not keep waiting for up to its 10 seconds
        // after the test ends.
        answer.countDown();
        MyString.APP_SERVER_PATH = appPath;
        User.BBS_AVATAR_PATH = avatarPath;
        System.setProperty("shop.api", served);
        // server stays null in tests that never call open.
        if (server != null) {
            server.stop(0);
        }
    }

    /** The posts screen, its pages answered from 52-userposts/; held pages only once answer counts down. */
    private ActivityController<BlogUserBlogList> open(String held) throws IOException {
        // The same bytes answer every request. Page 2 therefore repeats page 1's rows, which is
        // why that test expects "Price list sent" twice.
        byte[] page = Files.readAllBytes(Paths.get("src/test/resources/api/api.tradehub.example/app/52-userposts/bbs/user/w/list.htm"));
        // Port 0 lets the system pick a free port, bound to the loopback address only.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // held is matched against the raw query. For example, "page=2" holds only the
            // next-page request and lets page 1 through.
            if (exchange.getRequestURI().getRawQuery().contains(held)) {
                try {
                    // Waits at most 10 seconds and then answers anyway.
                    answer.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that the caught exception cleared.
                    Thread.currentThread().interrupt();
                }
            }
            // The declared length is the exact byte count of the page that follows.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        // shop.api is set to this server's address before APP_SERVER_PATH is built on the next
        // line.
        System.setProperty("shop.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/52-userposts/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogUserBlogList.class).putExtra("bbsId", "301");
        // Returned unbuilt, so each caller decides when setup runs.
        return Robolectric.buildActivity(BlogUserBlogList.class, intent);
    }

    @Test
    public void theFirstPageAnsweredWhileAwayShowsOnReturn() throws IOException {
        // With "page=1" held, the first page stays unanswered through setup.
        ActivityController<BlogUserBlogList> screen = open("page=1").setup();
        BlogUserBlogList activity = screen.get();
        // the user leaves before the first page is answered, and comes back after
        screen.pause().stop();
        // Released while the screen is stopped. settle lets the answer be handled before the
        // screen returns.
        answer.countDown();
        TestBackend.settle();
        // Restart, start, resume is the lifecycle order an activity takes when it comes back from
        // being stopped.
        screen.restart().start().resume();

        assertTrue(Screens.runUntil(() -> Screens.shows(activity, "New lamps this week")));
        // The 查看更多 button must also show after the held first page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showMoreButton).getVisibility());
    }

    @Test
    public void aNextPageAnsweredWhileAwayShowsOnReturn() throws IOException {
        ActivityController<BlogUserBlogList> screen = open("page=2").setup();
        BlogUserBlogList activity = screen.get();
        // The first page is not held here. The wait is not asserted; it only lets the first page
        // bind before 查看更多 is tapped.
        Screens.runUntil(() -> Screens.shows(activity, "New lamps this week"));
        TestBackend.settle();

        // Sends the page=2 request, which the server holds.
        Screens.tap(activity, "查看更多");
        // the user leaves while page 2 is asked for, and comes back after it is answered
        screen.pause().stop();
        answer.countDown();
        TestBackend.settle();
        screen.restart().start().resume();

        // both pages' rows show: each page holds one "Price list sent" post
        assertTrue(Screens.runUntil(() -> Screens.texts(activity).stream().filter(t -> t.contains("Price list sent")).count() == 2));
    }

    @Test
    public void aFailedFirstPageSaysSo() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // nothing is stored under unanswered/, so the stand-in answers 404
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/unanswered/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogUserBlogList.class).putExtra("bbsId", "301");
        Robolectric.buildActivity(BlogUserBlogList.class, intent).setup();
        // Waits until the list request is recorded. settle then lets the 404 be handled, so the
        // toast exists before it is read.
        assertTrue(TestBackend.idleUntil(() -> TestBackend.last(api, before, "/unanswered/bbs/user/w/list.htm") != null));
        TestBackend.settle();

        assertEquals("获取数据超时", ShadowToast.getTextOfLatestToast());
    }

    /** Each row shows its author's small avatar, asked for from the forum's avatar folder. */
    @Test
    public void eachRowAsksForItsAuthorsAvatar() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/52-userposts/");
        // The avatar path is built through MyString.api as well, so the avatar requests reach
        // TestBackend's log.
        User.BBS_AVATAR_PATH = MyString.api(User.BBS_AVATAR_PATH);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogUserBlogList.class).putExtra("bbsId", "301");
        BlogUserBlogList activity = Robolectric.buildActivity(BlogUserBlogList.class, intent).setup().get();
        assertTrue(Screens.runUntil(() -> Screens.shows(activity, "New lamps this week")));

        // idleUntil gives image loading time to send the request. The assertion fails if no
        // small-avatar request at this path is recorded.
        assertTrue(TestBackend.idleUntil(() -> TestBackend.last(api, before, "/uc_server/data/avatar/000/00/03/01_avatar_small.jpg") != null));
        TestBackend.settle();
    }
}
