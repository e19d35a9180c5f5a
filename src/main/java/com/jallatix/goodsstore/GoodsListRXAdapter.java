/*
 * Declares an empty class with no fields or methods.
 */
package com.jallatix.goodsstore;

public class GoodsListRXAdapter {
}
