package com.jallatix.goodsstore;

import android.app.Activity;

/**
 * 暂时不用
 */
@Deprecated
public class HotSearch extends Activity {
}
