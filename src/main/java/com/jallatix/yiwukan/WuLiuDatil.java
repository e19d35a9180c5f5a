/*
 * Empty activity adding nothing to the platform Activity.
 */
package com.jallatix.yiwukan;

import android.app.Activity;

public class WuLiuDatil extends Activity{

}
