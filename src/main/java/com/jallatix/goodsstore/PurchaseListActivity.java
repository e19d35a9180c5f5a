/*
 * An empty class marked deprecated, declaring no members or behavior.
 */
package com.jallatix.goodsstore;

@Deprecated
public class PurchaseListActivity{
}
