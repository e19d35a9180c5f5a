/*
 * Deprecated Activity with no members, so it behaves as a plain Activity.
 */
package com.jallatix.weixin.pay;

import android.app.Activity;

@Deprecated
public class PayActivity extends Activity {
}
