/*
 * Deprecated empty activity adding nothing to the platform Activity.
 */
package com.jallatix.yiwukan;

import android.app.Activity;

@Deprecated
public class ZhiTongChe extends Activity {


}
