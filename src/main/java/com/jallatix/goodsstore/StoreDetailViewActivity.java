/*
 * Reuses ShopDetailActivity unchanged under this package's name, adding no behavior.
 */
package com.jallatix.goodsstore;

import com.jallatix.shop.ShopDetailActivity;

public class StoreDetailViewActivity extends ShopDetailActivity {
}
