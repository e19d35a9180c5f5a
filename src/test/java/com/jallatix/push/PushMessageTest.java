/*
 * Calls the push message service directly, without a live push channel, and reads back what it
 * does. A built service is handed a message and then a notification-opened callback. The test
 * checks the notifications it posted and the activity it started. Which screen opens depends on
 * the static login id in User.uuid, which each test sets or leaves empty and the @After method
 * clears.
 */
package com.jallatix.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MyTousuActivity;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push messages: a plain message is posted as a notification, and opening a complaint
 * notification opens the complaint list (after a login when logged out).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @After
    public void logout() {
        // Empty is the logged-out state the second test relies on.
        User.uuid = "";
    }

    @Test
    public void aMessageIsNotifiedAndOpensItsScreen() {
        User.uuid = "u-push";
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        CPushMessage message = new CPushMessage();
        message.setTitle("系统通知");
        message.setContent("系统维护通知：今晚22点");
        // The service passes itself as the context argument, as a running service would.
        service.onMessage(service, message);

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Robolectric's notification manager keeps every posted notification, so a count of one
        // also shows the message wasn't posted twice.
        assertEquals(1, shown.size());
        assertEquals("系统通知", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("系统维护通知：今晚22点", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The extras JSON tags the message as a report; with a uuid set, this opens the complaint
        // list with the notify flag set.
        service.onNotificationOpened(service, "投诉", "A buyer complained", "{\"tag\":\"report\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyTousuActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("notify", false));
    }

    @Test
    public void openingLoggedOutAsksForLogin() {
        MyMessageIntentService service = Robolectric.buildService(MyMessageIntentService.class).create().get();
        // No uuid is set here, so the same complaint notification goes to login instead.
        service.onNotificationOpened(service, "投诉", "A buyer complained", "{\"tag\":\"report\"}");

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }
}
