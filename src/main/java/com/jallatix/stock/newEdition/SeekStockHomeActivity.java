/*
 * Reuses KucunWeihuoActivity's behaviour unchanged under this class name.
 */
package com.jallatix.stock.newEdition;

import com.jallatix.kucun.KucunWeihuoActivity;

public class SeekStockHomeActivity extends KucunWeihuoActivity {
}
