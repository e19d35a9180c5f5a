/*
 * Opens OfficialServiceActivity with no signed-in user and waits until the first official question
 * is shown. It then checks the second question and that questions.htm was requested with type 2.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/** The official service screen (the "官方客服" entry of the more tab) lists the official questions. */
@RunWith(RobolectricTestRunner.class)
public class OfficialServiceTest {

    @Test
    public void listsOfficialQuestions() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        OfficialServiceActivity activity = Robolectric.buildActivity(OfficialServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OfficialServiceActivity.class)).setup().get();

        // runUntil's result is asserted so that a timeout fails here, with the screen's texts as
        // the message showing what did appear.
        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.shows(activity, "1.How do I track my order?")));
        assertTrue(Screens.shows(activity, "2.How do I ask for a refund?"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/kefu/questions.htm");
        assertNotNull(asked);
        // type 2 is the value this screen is pinned to send.
        assertEquals("2", asked.params.get("type"));
    }
}
