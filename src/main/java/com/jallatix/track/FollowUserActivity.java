/*
 * An empty Activity subclass, marked deprecated, with no behaviour of its own.
 */
package com.jallatix.track;

import android.app.Activity;

@Deprecated
public class FollowUserActivity extends Activity {
}
