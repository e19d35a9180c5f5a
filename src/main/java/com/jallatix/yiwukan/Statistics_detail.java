/*
 * Empty deprecated activity that adds no behavior to Activity.
 */
package com.jallatix.yiwukan;

import android.app.Activity;

@Deprecated
public class Statistics_detail extends Activity{}
