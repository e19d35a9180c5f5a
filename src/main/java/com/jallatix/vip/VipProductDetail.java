/*
 * Empty activity; all its behaviour comes from CheckWifiActivity.
 */
package com.jallatix.vip;

import com.jallatix.goodsstore.CheckWifiActivity;

public class VipProductDetail extends CheckWifiActivity {
}
