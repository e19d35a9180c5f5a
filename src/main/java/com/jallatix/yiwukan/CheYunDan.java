/*
 * An empty, deprecated activity with no layout, fields or behavior.
 */
package com.jallatix.yiwukan;

import android.app.Activity;

@Deprecated
public class CheYunDan extends Activity {

}
