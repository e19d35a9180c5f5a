/*
 * Empty activity marked deprecated; ShouCangJiaTabActivity uses it as the content of both tabs.
 */
package com.jallatix.goodsstore;

import android.app.Activity;

@Deprecated
public class ShouCangJia_goods extends Activity
{

}
