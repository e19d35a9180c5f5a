package com.jallatix.yiwukan;

import android.app.Activity;

/**
 * 弃用
 */

@Deprecated
public class BlogReply extends Activity {

}
