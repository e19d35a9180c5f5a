/*
 * Declares an empty Activity subclass marked deprecated, adding no behaviour of its own.
 */
package com.jallatix.yiwukan;

import android.app.Activity;

@Deprecated
public class AllClientActivity extends Activity{
}
