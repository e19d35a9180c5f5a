/*
 * Declares a deprecated Activity subclass with no members of its own.
 */
package com.jallatix.goodsstore;

import android.app.Activity;

@Deprecated
public class GoodsManagementActivity extends Activity {
}
