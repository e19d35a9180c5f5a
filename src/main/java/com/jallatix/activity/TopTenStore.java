/*
 * Adds nothing to AndroidWebShiDaActivity; the subclass is marked deprecated.
 */
package com.jallatix.activity;

import com.jallatix.js.AndroidWebShiDaActivity;

@Deprecated
public class TopTenStore extends AndroidWebShiDaActivity {
}
