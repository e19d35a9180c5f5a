/*
 * Activity started by the cart's checkout; it adds nothing to Activity.
 */
package com.jallatix.goodsstore;

import android.app.Activity;

@Deprecated
public class ShopCar_addrs extends Activity{
}
