/*
 * Empty activity, marked deprecated, with no behaviour of its own.
 */
package com.jallatix.yiwukan;

import android.app.Activity;

@Deprecated
public class GoodsCollectActivity extends Activity {
}
