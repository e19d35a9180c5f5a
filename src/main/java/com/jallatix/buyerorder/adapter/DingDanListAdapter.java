/*
 * Declares an empty, deprecated adapter class with no fields or methods.
 */
package com.jallatix.buyerorder.adapter;

@Deprecated
public class DingDanListAdapter {
}
