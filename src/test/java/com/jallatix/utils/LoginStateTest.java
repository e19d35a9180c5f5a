/*
 * Tests the login state kept in YiwugoCache's static fields. One test seeds both SharedPreferences
 * and the fields, then checks that userLogout blanks uuid and shopId in both places and sets
 * logoutFlag. The other test checks that getRealUserid gives dyyCurrentId when one is set and
 * otherwise gives userId.
 */
package com.jallatix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login state: a uuid means logged in, and logging out clears it in memory and in storage. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    @After
    public void logout() {
        // These are the fields the second test sets. The uuid and shopId seeded by the first test
        // are cleared by its own userLogout call.
        YiwugoCache.userId = "";
        YiwugoCache.dyyCurrentId = "";
    }

    @Test
    public void logoutClearsMemoryAndStorage() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
        sp.edit().putString("uuid", "u-1").putString("shopId", "88").commit();
        YiwugoCache.uuid = "u-1";
        YiwugoCache.shopId = "88";
        YiwugoCache.dyyCurrentId = "d-2";
        assertTrue(YiwugoCache.isLogin());

        YiwugoCache.userLogout(sp);

        assertFalse(YiwugoCache.isLogin());
        assertEquals("", YiwugoCache.shopId);
        // Expecting "" rather than the default null shows that the keys were written as empty
        // strings, not removed.
        assertEquals("", sp.getString("uuid", null));
        assertEquals("", sp.getString("shopId", null));
        assertTrue(sp.getBoolean("logoutFlag", false));
    }

    @Test
    public void operatedShopStandsInForTheUser() {
        YiwugoCache.userId = "self";
        YiwugoCache.dyyCurrentId = "";
        assertEquals("self", YiwugoCache.getRealUserid());
        YiwugoCache.dyyCurrentId = "shop-7";
        assertEquals("shop-7", YiwugoCache.getRealUserid());
    }
}
