package com.jallatix.yiwukan;

import android.app.Activity;

/**
 * 我的
 */
@Deprecated
public class MyInfo extends Activity {
}
